/*
 * Base for room message subscribers: subclasses give the message type to match and whether to stop
 * after one match. Calling setListener stores the sink and registers this object with the room
 * service; matching messages then reach the sink as the string form of their body, and room
 * destruction is passed on to it.
 */
package app.sytato.router2;

import com.obronix.common.roomcomponent.api.LiveRoomMsgListener;
import com.obronix.common.roomcomponent.api.MsgItemResEntity;
import com.obronix.common.roomcomponent.api.RoomService;

import app.kit.base.service.ServiceLocator;

/**
 * 监听realtime消息
 * 默认每次有监听的消息都会通过此方法回调出去
 * listenOnce == false
 * 如果只需要监听一次 可以将listenOnce() = true  收到消息后自动注销
 */

public abstract class RoomMessageListener implements LiveRoomMsgListener {
    public MessageSink listener;
    /**
     * Looked up from the service locator when the instance is created, and used for both
     * registration and one-shot unregistration.
     */
    public RoomService roomService = ServiceLocator.getInstance().getService(RoomService.class);

    public abstract String getType();
    public abstract boolean listenOnce();

    /**
     * Matches by exact string equality between getType() and the message's type field.
     */
    public boolean matchEventType(MsgItemResEntity entity) {
        return getType().equals(entity.type);
    }

    @Override
    public void onHandleMessage(String roomId, MsgItemResEntity message) {
        if (matchEventType(message)) {
            listener.onNewConnectionMsg(message.body.toString());
        }
        // A one-shot listener unregisters after its first matching message.
        if (listenOnce() && matchEventType(message)) {
            roomService.unRegisterRoomConnection(this);
        }
    }

    @Override
    public void onHandleRoomDestroy(String roomId) {
        listener.onRoomDestroy();
    }

    public void setListener(MessageSink listener) {
        this.listener = listener;
        roomService.registerRoomConnection(this);
    }

    public interface MessageSink {
        void onRoomDestroy();
        /**
         * 有新的连麦消息
         * @param connectionMsg 具体消息体
         */
        void onNewConnectionMsg(String connectionMsg);


    }
}
