/*
 * Sends room traffic over the shared long connection. enterRoom subscribes to the room and sends a
 * "c.jr" envelope through EnterRoomMsgManager, and the reply then drives startHeartbeat.
 * sendBusinessMessage wraps payloads as broadcasts for the current room. leaveRoom sends "c.lr"
 * and tears everything down. roomId, the heartbeat and the config listener are state shared by
 * these calls, and an empty roomId means no room.
 */
package room.message;

import com.google.gson.Gson;
import com.obronix.common.baselibcomponent.base.BaseDataEntity;
import com.obronix.common.core.third.ThirdLibFactory;
import com.obronix.common.roomcomponent.api.ConnMessageEntity;
import com.obronix.common.roomcomponent.api.RoomCallback;
import com.obronix.common.roomcomponent.api.entity.EnterRoomResponseEntity;
import com.obronix.common.roomcomponent.api.parser.DefaultRoomMsgParser;

import app.log.AppLog;
import app.room.config.RoomConfigListener;
import app.room.heartbeat.RoomHeartBeat;
import app.room.message.EnterRoomMsgManager;
import app.room.message.center.RoomMsgCenter;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomConnSendManager {
    /**
     * Empty when no room is joined; volatile so a thread running startHeartbeat sees the value
     * leaveRoom last wrote.
     */
    public volatile String roomId = "";
    public Gson gson = new Gson();
    /**
     * Replaced on each valid enter reply, and stopped on leave or before it is replaced.
     */
    public RoomHeartBeat heartbeat;
    /**
     * Created on the first enterRoom and reused after that; registered on enter and unregistered
     * on leave.
     */
    public RoomConfigListener scheduler;

    public static final RoomConnSendManager instance = new RoomConnSendManager();

    public static RoomConnSendManager getInstance() {
        return instance;
    }

    /**
     * 发送房间消息
     */
    public void sendBusinessMessage(String event, BaseDataEntity baseEntity, RoomCallback callback) {
        // Messages sent before EnterRoomMsgManager enables retry are logged and dropped, and the
        // callback is never called for them.
        if (!EnterRoomMsgManager.getInstance().retryEnabled) {
            AppLog.info("RoomConnSendManager", "要发送业务消息，但是还没有成功进N入房间，抛弃这条消息  model: " + baseEntity + ", event=" + event, new Object[0]);
            return;
        }
        try {
            ConnMessageEntity connMessageEntity = new ConnMessageEntity(new ConnMessageEntity.Broadcast(event), roomId, baseEntity);
            String sendJson = gson.toJson(connMessageEntity);
            AppLog.info("RoomConnSendManager", "发送长连接消息: sendJson = " + sendJson, new Object[0]);
            // Send results reach the caller through RoomSendCallback. A JSONException only prints
            // its trace, so the callback is not invoked.
            ThirdLibFactory.getInstance().getConnectionInterface().send(new JSONObject(sendJson), new RoomSendCallback(this, callback), true);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
    }

    /**
     * 进入房间
     */
    public void enterRoom(ConnMessageEntity.EnterRoomEntity entity, RoomCallback callback) {
        try {
            // roomId is set before anything can fail, so it stays set even if building the JSON
            // below throws.
            roomId = entity.room_id;
            RoomMsgCenter.getInstance().start(roomId);

            ThirdLibFactory.getInstance().getConnectionInterface().subscribe(roomId);
            ConnMessageEntity connMessageEntity = new ConnMessageEntity(new ConnMessageEntity.Broadcast("c.jr"), roomId, entity);
            String enterJson = gson.toJson(connMessageEntity);

            AppLog.debug("RoomConnSendManager", "enterRoom 进房消息请求 enterJson= " + enterJson, new Object[0]);
            // Success goes through EnterRoomCallback, so the heartbeat starts from the reply
            // before the caller hears of it.
            EnterRoomMsgManager.getInstance().enterRoom(new JSONObject(enterJson), new EnterRoomCallback(this,entity,callback));

            // This sits inside the try, so a JSONException above also skips this observer
            // registration and the config listener.
            ThirdLibFactory.getInstance().getConnectionInterface().registerConnStateObserver(EnterRoomMsgManager.getInstance());
            if (scheduler == null) {
                scheduler = new RoomConfigListener();
            }
            scheduler.register();

        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
    }

    /**
     * 退出房间
     */
    public void leaveRoom(ConnMessageEntity.LeaveRoomEntity entity, RoomCallback callback) {
        //取消订阅房间
        ThirdLibFactory.getInstance().getConnectionInterface().unsubscribe(entity.room_id);
        EnterRoomMsgManager.getInstance().stopRetry();
        //发送离房间消息
        try {
            ConnMessageEntity connMessageEntity = new ConnMessageEntity(new ConnMessageEntity.Broadcast("c.lr"), entity.room_id, entity);
            String leaveRoomJson = gson.toJson(connMessageEntity);
            AppLog.debug("RoomConnSendManager", "leaveRoom 离开房间消息请求 quitJson= " + leaveRoomJson, new Object[0]);
            ThirdLibFactory.getInstance().getConnectionInterface().send(new JSONObject(leaveRoomJson), new LeaveRoomSendCallback(this, callback), true);
            // Runs only after the send call; a JSONException leaves EnterRoomMsgManager still
            // observing the connection.
            ThirdLibFactory.getInstance().getConnectionInterface().unRegisterConnStateObserver(EnterRoomMsgManager.getInstance());//进入房间的监听也取消了
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
        roomId = "";
        RoomMsgCenter.getInstance().stop();

        if (heartbeat != null) {
            heartbeat.stop();
        }

        if (scheduler != null) {
            scheduler.unregister();
        }
    }

    public static void handleEnterResponse(RoomConnSendManager manager,long uid, JSONObject response) {
        manager.startHeartbeat(uid,response);
    }

    public final void startHeartbeat(long uid, JSONObject response) {
        // With no reply, any running heartbeat is left untouched.
        if (response == null) {
            return;
        }
        // Stays 0 when the reply cannot be parsed or has no room_config, which the check below
        // treats as no heartbeat.
        int heartbeatInterval = 0;
        DefaultRoomMsgParser parserEnterRoom = new DefaultRoomMsgParser<>(EnterRoomResponseEntity.class);
        try {
            EnterRoomResponseEntity parse = (EnterRoomResponseEntity) parserEnterRoom.parse(response);
            if (parse.room_config != null) {
                heartbeatInterval = parse.room_config.heartbeat;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An interval of 0 or 1 starts nothing and keeps any existing heartbeat running. For
        // example, a room_config.heartbeat of 30 goes on to build RoomHeartBeat(30, uid, roomId).
        if (heartbeatInterval <= 1) {
            return;
        }
        // The old heartbeat is stopped before the room check, so an empty roomId ends with no
        // heartbeat running.
        if (heartbeat != null) {
            heartbeat.stop();
        }
        // Uses the roomId current at this moment; an empty id means a leave has happened since,
        // so no heartbeat is started.
        String currentRoomId = roomId;
        if (currentRoomId.isEmpty()) {
            return;
        }
        heartbeat = new RoomHeartBeat(heartbeatInterval, uid, currentRoomId);
        heartbeat.start();
    }
}
