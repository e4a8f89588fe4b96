/*
 * Implements EvveNiaService by wiring each kind of room message to its own repository. Every
 * register method builds a new repository from a ConnectionDataSource and an entity class, then
 * attaches a CallbackDispatcher that wraps the caller's listener. This class has no fields, so it
 * holds no reference to what it builds and does not check for repeat registrations. sendPubLicChat
 * builds another PublicMessageRepository to publish, while subcribe and unSubcribe start and stop
 * the ConnMsgCenterManager singleton.
 */
package branofen.connection;

import com.obronix.common.baselibcomponent.dispatcher.CallbackDispatcher;
import com.obronix.common.evvenia.api.InitBuilder;
import com.obronix.common.evvenia.api.EvveNiaService;
import com.obronix.common.evvenia.api.entity.BarrageMessageEntity;
import com.obronix.common.evvenia.api.entity.BusinessTipsInPubMessageEntity;
import com.obronix.common.evvenia.api.entity.ForbidVoiceInPubChtEntity;
import com.obronix.common.evvenia.api.entity.GiftMessageEntity;
import com.obronix.common.evvenia.api.entity.GoInRoomMessageEntity;
import com.obronix.common.evvenia.api.entity.HisBranoFenMessageEntity;
import com.obronix.common.evvenia.api.entity.JRSysInBranoFenEntity;
import com.obronix.common.evvenia.api.entity.JoinRoomWelcomInBranoFenEntity;
import com.obronix.common.evvenia.api.entity.KickOutInBranoFenEntity;
import com.obronix.common.evvenia.api.entity.LightUpMsgInBranoFenEntity;
import com.obronix.common.evvenia.api.entity.PublicMessageEntity;
import com.obronix.common.evvenia.api.entity.SysMsgInBranoFenEntity;
import com.obronix.common.evvenia.api.entity.TakeMicroInBranoFenEntity;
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

import branofen.datasource.BroadcastDataSource;
import branofen.datasource.ConfigDataSource;
import branofen.datasource.JRSysDataSource;
import branofen.datasource.KickOutDataSource;
import branofen.datasource.LightUpDataSource;
import branofen.datasource.SytaToChatDataSource;
import branofen.datasource.PublicChatDataSource;
import branofen.datasource.PublicSignalDataSource;
import branofen.datasource.PubsDataSource;
import branofen.datasource.RichChatDataSource;
import branofen.datasource.SysMsgDataSource;
import branofen.datasource.VisitorWelcomeDataSource;
import branofen.datasource.WelcomeDataSource;
import branofen.repository.BarrageRepository;
import branofen.repository.BusinessTipsRepository;
import branofen.repository.ForbidVoiceRepository;
import branofen.repository.GiftRepository;
import branofen.repository.GoInRoomRepository;
import branofen.repository.HisBranoFenRepository;
import branofen.repository.JoinRoomWelcomeRepository;
import branofen.repository.JrSysRepository;
import branofen.repository.KickOutRepository;
import branofen.repository.LightUpMsgRepository;
import branofen.repository.BranoFenManager;
import branofen.repository.PublicMessageRepository;
import branofen.repository.SysMsgRepository;
import branofen.repository.TakeMicroRepository;

import evvenia.manager.ConnMsgCenterManager;

public class EvveNiaServiceImpl implements EvveNiaService {

  @Override public InitBuilder initOptions() {
    // Init options come from the shared BranoFenManager singleton.
    return BranoFenManager.getInstance().createInitBuilder();
  }

  /**
   * Barrage messages come through BroadcastDataSource; a second call builds a second repository
   * and dispatcher.
   */
  @Override public void registerBarrageMsgListener(BarrageMsgListener barrageMsgListener) {
    new BarrageRepository<>(new BroadcastDataSource(), BarrageMessageEntity.class).setDispatcher(
        new CallbackDispatcher<BarrageMsgListener, BarrageMessageEntity>(barrageMsgListener));
  }

  @Override public void registerBusinessTipsListener(
      BusinessTipsInPubListener businessTipsInPubListener) {
    // Business tips pair RichChatDataSource with BusinessTipsRepository; the listener is only
    // wrapped by the dispatcher and is not stored here.
    new BusinessTipsRepository<>(new RichChatDataSource(), BusinessTipsInPubMessageEntity.class).setDispatcher(
        new CallbackDispatcher<BusinessTipsInPubListener, BusinessTipsInPubMessageEntity>(
            businessTipsInPubListener));
  }

  @Override public void registerEnterRoomListener(GoInRoomWelcomListener goInRoomWelcomListener) {
                // Delegates to the two-argument overload with isOnlyListenerOtherUser set to
                // false.
                registerEnterRoomListener(goInRoomWelcomListener,false);
  }

  @Override public void registerForbidVoiceListener(ForbidVoiceListener forbidVoiceListener) {
    // Forbid-voice entities are read through ConfigDataSource, which no other method in this class
    // uses.
    new ForbidVoiceRepository<>(new ConfigDataSource(), ForbidVoiceInPubChtEntity.class).setDispatcher(
        new CallbackDispatcher<ForbidVoiceListener, ForbidVoiceInPubChtEntity>(
            forbidVoiceListener));
  }

  @Override public void registerGiftRoomListener(GiftMsgListener giftMsgListener) {
    // Gift messages come through PublicSignalDataSource into GiftRepository.
    new GiftRepository<>(new PublicSignalDataSource(), GiftMessageEntity.class).setDispatcher(
        new CallbackDispatcher<GiftMsgListener, GiftMessageEntity>(giftMsgListener));
  }

  @Override public void registerHisEvveNiaListener(HisEvveNiaListener hisEvveNiaListener) {
    // Uses PubsDataSource, a different source from the PublicChatDataSource used by
    // registerPublicChatListener.
    new HisBranoFenRepository<>(new PubsDataSource(), HisBranoFenMessageEntity.class).setDispatcher(
        new CallbackDispatcher<HisEvveNiaListener, HisBranoFenMessageEntity>(hisEvveNiaListener));
  }

  @Override public void registerJRSysListener(JRSysListener jrSysListener) {
    // JRSys entities flow from JRSysDataSource into JrSysRepository.
    new JrSysRepository<>(new JRSysDataSource(), JRSysInBranoFenEntity.class).setDispatcher(
        new CallbackDispatcher<JRSysListener, JRSysInBranoFenEntity>(jrSysListener));
  }

  @Override public void registerKickOutListener(KickOutListener kickOutListener) {
    // Kick-out entities flow from KickOutDataSource into KickOutRepository.
    new KickOutRepository<>(new KickOutDataSource(), KickOutInBranoFenEntity.class).setDispatcher(
        new CallbackDispatcher<KickOutListener, KickOutInBranoFenEntity>(kickOutListener));
  }

  @Override public void registerLightUpMsgListener(LightUpMsgListener lightUpMsgListener) {
    // Light-up entities flow from LightUpDataSource into LightUpMsgRepository.
    new LightUpMsgRepository<>(new LightUpDataSource(), LightUpMsgInBranoFenEntity.class).setDispatcher(
        new CallbackDispatcher<LightUpMsgListener, LightUpMsgInBranoFenEntity>(lightUpMsgListener));
  }

  @Override public void registerPublicChatListener(PublicChatListener publicChatListener) {
    // Listening here and sending in sendPubLicChat both build a PublicMessageRepository over
    // PublicChatDataSource, but as separate instances.
    new PublicMessageRepository<>(new PublicChatDataSource(), PublicMessageEntity.class).setDispatcher(
        new CallbackDispatcher<PublicChatListener, PublicMessageEntity>(publicChatListener));
  }

  @Override public void registerSysMsgListener(PublicSysMsgListener systemMessageListener) {
    // System messages flow from SysMsgDataSource into SysMsgRepository.
    new SysMsgRepository<>(new SysMsgDataSource(), SysMsgInBranoFenEntity.class).setDispatcher(
        new CallbackDispatcher<PublicSysMsgListener, SysMsgInBranoFenEntity>(
            systemMessageListener));
  }

  @Override public void registerTakeMicrophoneListener(
      TakeMicrophoneListener takeMicrophoneListener) {
    // Microphone entities flow from SytaToChatDataSource into TakeMicroRepository.
    new TakeMicroRepository<>(new SytaToChatDataSource(), TakeMicroInBranoFenEntity.class).setDispatcher(
        new CallbackDispatcher<TakeMicrophoneListener, TakeMicroInBranoFenEntity>(
            takeMicrophoneListener));
  }

  @Override public void registerVisitorEnterRoomListener(
      GoInRoomWelcomListener goInRoomWelcomListener) {
    // Uses VisitorWelcomeDataSource and GoInRoomRepository, whereas registerEnterRoomListener uses
    // WelcomeDataSource and JoinRoomWelcomeRepository; both take the same listener type.
    new GoInRoomRepository<>(new VisitorWelcomeDataSource(), JoinRoomWelcomInBranoFenEntity.class).setDispatcher(
        new CallbackDispatcher<GoInRoomWelcomListener, GoInRoomMessageEntity>(
            goInRoomWelcomListener));
  }

  @Override public void sendPubLicChat(PublicMessageEntity chatEntity) {
    // Publishes through a repository built for this call only; nothing here keeps it afterwards.
    new PublicMessageRepository<>(new PublicChatDataSource(), PublicMessageEntity.class).publishMessage(chatEntity);
  }

  @Override public void subcribe() {
    // Starts listening on the ConnMsgCenterManager singleton, the same one ConnectionBridge
    // registers observers with.
    ConnMsgCenterManager.getInstance().startListening();
  }

  @Override public void unSubcribe() {
    // Stops that same singleton; no register method here calls either one, so the caller decides
    // the order.
    ConnMsgCenterManager.getInstance().stopListening();
  }

    @Override
    public void registerEnterRoomListener(GoInRoomWelcomListener goInRoomWelcomListener, boolean isOnlyListenerOtherUser) {
        // The flag goes to JoinRoomWelcomeRepository's constructor; the single-argument overload
        // passes false.
        new JoinRoomWelcomeRepository<>(new WelcomeDataSource(), JoinRoomWelcomInBranoFenEntity.class,isOnlyListenerOtherUser).setDispatcher(
                new CallbackDispatcher<GoInRoomWelcomListener, GoInRoomMessageEntity>(
                        goInRoomWelcomListener));
    }

}
