/*
 * Reports to the PushManager's listener how sending a push ACK ended: code 0 on success, or code 1
 * with the cause on failure, in each case with the connection's connectId.
 */
package app.push;

import app.connection.channel.Connection;
import app.connection.link.transport.util.LogUtil;

import java.util.List;

public class PushAckCallback implements Connection.SendCallback {

    public final PushManager manager;
    public final List taskIds;

    public PushAckCallback(PushManager manager, List taskIds) {
        this.manager = manager;
        this.taskIds = taskIds;
    }

    @Override
    public void onFail(int errorCode, Throwable cause) {
        LogUtil.e("Push", "推送ACK消息发送失败，code: " + errorCode, cause);

        // Dropping the ids means a later ACK_RESULT naming them finds nothing pending, so their
        // held pushes are not dispatched.
        for (String taskid : (List<String>) taskIds) {
            PushManager.getPendingAcks(manager).remove(taskid);
        }

        if (PushManager.getAckListener(manager) != null) {
            PushManager.getAckListener(manager).onSendSynResult(PushManager.getConnection(manager).getConnectAddress().connectId, taskIds, 1, cause);
        }
    }

    @Override
    public void onSuccess() {
        LogUtil.i("Push", "推送ACK消息发送完成");
        if (PushManager.getAckListener(manager) != null) {
            PushManager.getAckListener(manager).onSendSynResult(PushManager.getConnection(manager).getConnectAddress().connectId, taskIds, 0, null);
        }
    }
}
