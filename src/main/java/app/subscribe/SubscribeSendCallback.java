/*
 * Reacts to the result of sending the subscribe packet. A successful send marks the client as
 * awaiting a reply and arms the shared timer. If the timer fires first, the flag is cleared and a
 * TimeoutResult carrying the timer's limit is posted on the connection. A failed send is only
 * logged, leaving flag and timer untouched.
 */
package app.subscribe;

import com.wellara.conn.core.uint.UInt16;

import app.connection.channel.Connection;
import app.connection.link.transport.timer.TimeoutResult;
import app.connection.link.transport.util.LogUtil;

import java.util.Locale;

public class SubscribeSendCallback implements Connection.SendCallback {

    public final SubscribeClient client;
    public final UInt16 action;
    public final Connection connection;

    public SubscribeSendCallback(SubscribeClient client, UInt16 action, Connection connection) {
        this.client = client;
        this.action = action;
        this.connection = connection;
    }

    @Override
    public void onFail(int errorCode, Throwable cause) {
        LogUtil.e(SubscribeClient.getLogTag(client), String.format(Locale.US, "subscribe send fail, subscribeID = %s, action = %s", SubscribeClient.subscribeIdOf(client), action), cause);
    }

    @Override
    public void onSuccess() {
        // The flag is set before the timer is armed, so SubscribeReplyHandler accepts a reply as
        // soon as the send completes.
        SubscribeClient.setSubscribePending(client, true);
        LogUtil.i(SubscribeClient.getLogTag(client), String.format(Locale.US, "subscribe send success, subscribeID = %s, action = %s", SubscribeClient.subscribeIdOf(client), action));
        SubscribeClient.getTimer(client).schedule(new Runnable() {
            @Override
            public void run() {
                SubscribeClient.setSubscribePending(client, false);
                LogUtil.w(SubscribeClient.getLogTag(client), String.format(Locale.US, "subscribe timeout, subscribeID = %s, action = %s", SubscribeClient.subscribeIdOf(client), action));

                // 向Framework广播超时
                connection.postEvent(
                        new TimeoutResult(
                                2,
                                SubscribeClient.getTimer(client).getTimeout()
                        )
                );
            }
        });
    }
}
