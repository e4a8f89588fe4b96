/*
 * Handles incoming push and ACK-result packets on one connection. In packets flagged ACK, objects
 * without needack go straight to PushDispatcher. Those with needack are held in pendingAcks by
 * taskid and acknowledged in one PUSH_ACK packet. They are dispatched only when an ACK_RESULT
 * names their taskid. PushAckCallback and the listener report each stage, and starting a new
 * connect clears every held push. setConnection must be called before packets arrive, since the
 * ACK and listener paths use the connection.
 */
package app.push;

import android.text.TextUtils;

import app.connection.channel.Connection;
import app.connection.link.transport.ChannelHandler;
import app.connection.link.transport.ConnectionEvents;
import app.connection.link.transport.Packet;
import app.connection.link.transport.address.ConnectAddress;
import app.connection.link.transport.command.Command;
import app.connection.link.transport.protocol.MessageFlags;
import app.connection.link.transport.util.LogUtil;
import app.connection.link.transport.util.NetUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushManager implements ChannelHandler {

    public Connection connection;
    /**
     * Holds pushes awaiting server confirmation, keyed by taskid; a duplicate taskid replaces the
     * earlier push.
     */
    public Map<String, JSONObject> pendingAcks = new ConcurrentHashMap<>();
    /**
     * May be null; each call site checks it before use.
     */
    public volatile PushAckListener ackListener;

    /**
     * Stages: onPushArrive when needack pushes arrive, onSendSynResult when the ACK send ends (0
     * ok, 1 failed), and onRevAckResult when the server's ACK_RESULT is read.
     */
    public interface PushAckListener {

        void onPushArrive(long connectId, List<String> taskList);

        void onSendSynResult(long connectId, List<String> taskList, int code, Throwable cause);

        void onRevAckResult(long connectId, List<String> taskList);
    }

    public static PushManager instance = new PushManager();

    public static PushManager getInstance() {
        return instance;
    }

    public PushManager setConnection(Connection connection) {
        this.connection = connection;
        return this;
    }

    @Override
    public void onChannelRead(final Packet packet) {
        if (Command.PUSH.equals(packet.command)) {
            LogUtil.d("Push", "收到推送消息~");
            // Only packets flagged ACK may hold pushes that need acknowledging; in any other
            // packet every JSON object is dispatched at once.
            if (MessageFlags.ACK.equals(packet.flags)) {
                final List<String> needAckList = new ArrayList<>();
                NetUtils.forEachJson(packet.body, new NetUtils.ForEachFunc() {
                    @Override
                    public void accept(JSONObject json) {
                        // A missing needack counts as false.
                        boolean needAck = json.optBoolean("needack", false);
                        if (!needAck) {
                            PushDispatcher.getInstance().dispatch(json);
                            return;
                        }

                        // optString gives an empty string for a missing taskid, so a needack push
                        // without one is neither held, acknowledged nor dispatched.
                        String taskid = json.optString("taskid");
                        if (!TextUtils.isEmpty(taskid)) {
                            needAckList.add(taskid);
                            pendingAcks.put(taskid, json);
                        }
                    }
                });

                // Example: three objects, one plain and two needack with taskids a and b. This
                // dispatches the plain one now and sends one PUSH_ACK whose body is
                // [{"taskid":"a"},{"taskid":"b"}].
                if (!needAckList.isEmpty()) {
                    LogUtil.d("Push", "needAckList = " + needAckList.toString());

                    if (ackListener != null) {
                        ackListener.onPushArrive(connection.getConnectAddress().connectId, needAckList);
                    }

                    String json = toTaskIdJson(needAckList);
                    Packet ackPacket = connection.createPacket(Command.PUSH_ACK);
                    ackPacket.flags = MessageFlags.ACK;
                    // Echoes the push packet's requestId in the ACK.
                    ackPacket.requestId = packet.requestId;
                    ackPacket.body = NetUtils.toBytes(json);
                    connection.send(ackPacket, new PushAckCallback(this, needAckList));
                }
            } else {
                NetUtils.forEachJson(packet.body, new NetUtils.ForEachFunc() {
                    @Override
                    public void accept(JSONObject json) {
                        PushDispatcher.getInstance().dispatch(json);
                    }
                });

            }

        } else if (Command.ACK_RESULT.equals(packet.command)) {
            // Every non-empty taskid goes to the listener, but only ids still pending dispatch
            // their held push. Removing an id means a repeated result for it dispatches nothing.
            final List<String> taskIds = new ArrayList<>();
            NetUtils.forEachJson(packet.body, new NetUtils.ForEachFunc() {

                @Override
                public void accept(JSONObject json) {
                    String taskId = json.optString("taskid");
                    if (!TextUtils.isEmpty(taskId)) {
                        taskIds.add(taskId);
                        if (pendingAcks.containsKey(taskId)) {
                            JSONObject backup = pendingAcks.remove(taskId);
                            PushDispatcher.getInstance().dispatch(backup);
                        }
                    }
                }
            });
            LogUtil.d("Push", "收到推送ACK响应，taskList = " + taskIds.toString());

            if (ackListener != null) {
                ackListener.onRevAckResult(connection.getConnectAddress().connectId, taskIds);
            }
        }
    }

    /**
     * Builds an array of {"taskid": id} objects in iteration order and serialises it through the
     * connection; empty input gives an empty array. put with a constant key is not expected to
     * fail, so the checked exception is rethrown unchecked.
     */
    public final String toTaskIdJson(Iterable<String> taskIds) {
        JSONArray array = new JSONArray();
        for (String taskid : taskIds) {
            try {
                JSONObject object = new JSONObject();
                object.put("taskid", taskid);
                array.put(object);
            } catch (JSONException e) {
                throw new RuntimeException("impossible", e);
            }
        }
        return connection.toJson(array);
    }

    @Override
    public void onChannelActive() {
        ConnectionEvents.fireChannelActive(this);
    }

    @Override
    public void onChannelInActive() {
        ConnectionEvents.fireChannelInActive(this);
    }

    @Override
    public void onConnectCanceled(ConnectAddress connectAddress, long connectCount) {
        ConnectionEvents.fireConnectCanceled(this, connectAddress, connectCount);
    }

    @Override
    public void onConnectFailed(Throwable cause, long connectCount) {
        ConnectionEvents.fireConnectFailed(this, cause, connectCount);
    }

    @Override
    public void onConnectStart() {
        // Drops pushes still awaiting ACK_RESULT from the previous connection, so a result on the
        // new one cannot dispatch them.
        pendingAcks.clear();
    }

    @Override
    public void onConnectSuccess(ConnectAddress connectAddress, long connectCount) {
        ConnectionEvents.fireConnectSuccess(this, connectAddress, connectCount);
    }

    @Override
    public void onExceptionCaught(Throwable cause) {
        ConnectionEvents.fireExceptionCaught(this, cause);
    }

    @Override
    public void onShutdown() {
        ConnectionEvents.fireShutdown(this);
    }

    @Override
    public void onUserEvent(Object userEvent) {
        ConnectionEvents.fireUserEvent(this, userEvent);
    }

    public void setOnPushAckStatusChangedListener(PushAckListener ackListener) {
        this.ackListener = ackListener;
    }

    /**
     * These static accessors give PushAckCallback the map, listener and connection.
     */
    public static Map getPendingAcks(PushManager manager) {
        return manager.pendingAcks;
    }

    public static PushAckListener getAckListener(PushManager manager) {
        return manager.ackListener;
    }

    public static Connection getConnection(PushManager manager) {
        return manager.connection;
    }
}
