/*
 * Mirrors SubscribeSendCallback for the unsubscribe packet. A successful send sets the
 * unsubscribe-pending flag and arms the shared timer, whose expiry clears the flag and posts a
 * TimeoutResult with the timer's limit. A failed send is just logged.
 */
package app.subscribe;

import app.connection.channel.Connection;
import app.connection.link.transport.timer.TimeoutResult;
import app.connection.link.transport.util.LogUtil;

import java.util.Locale;

public class UnsubscribeSendCallback implements Connection.SendCallback {

    public final SubscribeClient client;
    public final Connection connection;

    public UnsubscribeSendCallback(SubscribeClient client, Connection connection) {
        this.client = client;
        this.connection = connection;
    }

    @Override
    public void onFail(int errorCode, Throwable cause) {
        LogUtil.e(SubscribeClient.getLogTag(client), String.format(Locale.US, "unSubscribe send fail, subscribeID = %s", SubscribeClient.subscribeIdOf(client)), cause);
    }

    @Override
    public void onSuccess() {
        // Setting the flag first lets UnsubscribeReplyHandler accept the reply; once the timer
        // clears it, a late reply is ignored.
        SubscribeClient.setUnsubscribePending(client, true);
        LogUtil.i(SubscribeClient.getLogTag(client), String.format(Locale.US, "unSubscribe send success, subscribeID = %s", SubscribeClient.subscribeIdOf(client)));
        // Arms the same timer the subscribe path uses, so a reply to either request cancels the
        // pending timeout.
        SubscribeClient.getTimer(client).schedule(new Runnable() {
            @Override
            public void run() {
                SubscribeClient.setUnsubscribePending(client, false);
                LogUtil.w(SubscribeClient.getLogTag(client), String.format(Locale.US, "unSubscribe timeout, subscribeID = %s", SubscribeClient.subscribeIdOf(client)));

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
