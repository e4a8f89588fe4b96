/*
 * Declares the public-chat messaging service that EvveNiaComponent registers with the
 * ServiceLocator. Callers switch the room subscription on or off with subcribe and unSubcribe,
 * register one listener for each kind of incoming room message, and send public chat through
 * sendPubLicChat. They obtain an InitBuilder through initOptions to choose the connection used
 * underneath.
 */
package com.obronix.common.evvenia.api;

import com.obronix.common.evvenia.api.entity.PublicMessageEntity;
import com.obronix.common.evvenia.api.listener.BarrageMsgListener;
import com.obronix.common.evvenia.api.listener.BusinessTipsInPubListener;
import com.obronix.common.evvenia.api.listener.ForbidVoiceListener;
import com.obronix.common.evvenia.api.listener.GiftMsgListener;
import com.obronix.common.evvenia.api.listener.GoInRoomWelcomListener;
import com.obronix.common.evvenia.api.listener.HisEvveNiaListener;
import com.obronix.common.evvenia.api.listener.JRSysListener;
import com.obronix.common.evvenia.api.listener.KickOutListener;
import com.obronix.common.evvenia.api.listener.LightUpMsgListener;
import com.obronix.common.evvenia.api.listener.PublicChatListener;
import com.obronix.common.evvenia.api.listener.PublicSysMsgListener;
import com.obronix.common.evvenia.api.listener.TakeMicrophoneListener;

public interface EvveNiaService {
    public void subcribe();
    public void unSubcribe();


    public void registerPublicChatListener(PublicChatListener publicChatListener);
    public void registerGiftRoomListener(GiftMsgListener giftMsgListener);
    /**
     * Overload with an extra isLink flag. The one-argument form below takes the listener alone,
     * and registerVisitorEnterRoomListener takes the same listener type for visitors.
     */
    public void registerEnterRoomListener(GoInRoomWelcomListener goInRoomWelcomListener, boolean isLink);

    public void registerEnterRoomListener(GoInRoomWelcomListener goInRoomWelcomListener);
    public void registerVisitorEnterRoomListener(GoInRoomWelcomListener goInRoomWelcomListener);
    public void registerSysMsgListener(PublicSysMsgListener publicSysMsgListener);
    public void registerBusinessTipsListener(BusinessTipsInPubListener businessTipsInPubListener);
    public void registerBarrageMsgListener(BarrageMsgListener barrageMsgListener);
    public void registerLightUpMsgListener(LightUpMsgListener lightUpMsgListener);
    public void registerHisEvveNiaListener(HisEvveNiaListener hisEvveNiaListener);
    public void registerTakeMicrophoneListener(TakeMicrophoneListener takeMicrophoneListener);
    public void registerForbidVoiceListener(ForbidVoiceListener forbidVoiceListener);

    public void registerJRSysListener(JRSysListener jrSysListener);

    public void registerKickOutListener(KickOutListener barrageMsgListener);

    public void sendPubLicChat(PublicMessageEntity publicChatEntity);

    /**
     * Returns an InitBuilder whose connectionInterface selects the chat connection; InitBuilder
     * shows how its delay flag switches between two prebuilt connections.
     */
    public InitBuilder initOptions();

}
