/*
 * Filters long-connection messages down to the current live room. startListening and stopListening
 * switch the base class's message listening on and off, and filterMsg overrides the base class's
 * per-message check. The room id comes from the RoomService registered in ServiceLocator.
 */
package evvenia.manager;

import android.util.Log;

import com.obronix.common.baselibcomponent.base.Singleton;
import com.obronix.common.newconnection.api.AbsConnMsgCenterManager;
import room.message.RoomIdUtils;
import com.obronix.common.roomcomponent.api.RoomService;

import app.kit.base.service.ServiceLocator;

import org.json.JSONObject;

/**
 * 处理长连接直播间消息过滤
 */
public class ConnMsgCenterManager extends AbsConnMsgCenterManager {
    public static Singleton<ConnMsgCenterManager> instanceHolder = new ConnMsgCenterSingleton();

    public static ConnMsgCenterManager getInstance() {
        return instanceHolder.get();
    }

    /**
     * 开始监听
     */
    public void startListening(){
        startListenerConnMsg();
    }

    /**
     * 停止监听
     */
    public void stopListening(){
        endListenerConnMsg();
    }

    @Override
    public boolean filterMsg(JSONObject jsonObject) {
        // The room id is read again for every message, so after a room switch later messages are
        // matched against the new room without restarting listening.
        String roomId = ServiceLocator.getInstance().get(RoomService.class).getRoomId();
        // The result comes straight from RoomIdUtils.isSameRoom on the message and the current
        // room id.
        boolean valid = RoomIdUtils.isSameRoom(jsonObject, roomId);
        Log.d("jdoe", "roomId = " + roomId + " isFilter = " + valid);
        return valid;
    }
}
