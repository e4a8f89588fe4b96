/*
 * Singleton that sits above the per-user Connection held in channelHolder. Outgoing requests
 * become packets tracked in a pending map by requestId. Each entry is settled at most once, by
 * whichever comes first: the matching reply (routed in through a ChannelHandler this class
 * registers on itself), a write failure, or its scheduled timeout. Failures may be resent as new
 * packets. Incoming JSON pushes reach deliver() and are offered to each registered observer whose
 * command and topic filters match, while the channel-handler list seeds every new connection.
 */
package app.connection.core;

import android.app.Application;

import com.wellara.conn.adapter.track.ConnectionTracker;

import app.connection.ConnConfig;
import app.connection.ConnectionManager;
import app.connection.channel.ChannelHolder;
import app.connection.channel.Connection;
import app.connection.link.client.request.Request;
import app.connection.link.client.request.RequestCallback;
import app.connection.link.transport.ChannelHandler;
import app.connection.link.transport.Packet;
import app.connection.link.transport.address.ConnectAddress;
import app.connection.link.transport.dispatch.ConnectionListener;
import app.connection.link.transport.session.ConnectionContext;
import app.connection.link.transport.util.LogUtil;
import app.connection.link.transport.util.LogSink;
import app.connection.link.transport.util.NetUtils;
import app.subscribe.SubscribeClient;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entry point of the long connection: holds the connection, the topic subscriptions and the
 * message observers, and sends JSON requests matched to their replies by requestId.
 */
public class ConnectionCore {
    private static final String TAG = "ConnectionCore";
    /**
     * Local error codes handed to RequestCallback.onFail; write failures reported by the
     * connection pass their own code through unchanged.
     */
    private static final int ERROR_NO_CONNECTION = -1;
    private static final int ERROR_TIMEOUT = -2;
    private static final int ERROR_BAD_REPLY = -3;
    /**
     * Created eagerly; Builder writes its tracker and handlers directly into this instance.
     */
    private static final ConnectionCore INSTANCE = new ConnectionCore();

    private final ChannelHolder channelHolder = new ChannelHolder();
    private final Map<String, SubscribeClient> subscribeClients = new ConcurrentHashMap<>();
    private final CopyOnWriteArrayList<ChannelHandler> channelHandlers = new CopyOnWriteArrayList<>();
    private final List<Observer> observers = new CopyOnWriteArrayList<>();
    /**
     * Unanswered requests keyed by packet requestId. Every path that settles an entry first calls
     * remove(id, entry), so only one of reply, write failure and timeout acts on it.
     */
    private final Map<Integer, Pending> pending = new ConcurrentHashMap<>();
    public volatile ConnectionTracker tracker;

    private ConnectionCore() {
        // This handler sits in the default list that each new ChannelConnection copies, so replies
        // from whichever connection is current reach onReply.
        channelHandlers.add(new ChannelHandler() {
            @Override
            public void onChannelRead(Packet packet) {
                onReply(packet);
            }
        });
    }

    public static ConnectionCore getInstance() {
        return INSTANCE;
    }

    /**
     * All four getters return the same ChannelHolder.
     */
    public ChannelHolder getChannelHolder() {
        return channelHolder;
    }

    public ChannelHolder getChannelManager() {
        return channelHolder;
    }

    public ChannelHolder getConnectionManager() {
        return channelHolder;
    }

    public ChannelHolder getContext() {
        return channelHolder;
    }

    public Map<String, SubscribeClient> getSubscribeClients() {
        return subscribeClients;
    }

    /**
     * Handlers every new connection starts with.
     */
    public List<ChannelHandler> getChannelHandlers() {
        return channelHandlers;
    }

    public Builder builder() {
        return new Builder();
    }

    /**
     * Applies a config from the refresh; fields left at 0 (or an empty ipList) keep their value.
     * Times are milliseconds. A connection that gave up is started again.
     */
    public void updateConfig(ConfigBuilder update) {
        ConnConfig config = ConnectionManager.getConfig();
        // Example: an update with connectTimeout 5000 and loginTimeout 0 changes the connect
        // timeout and keeps the current login timeout. Negative values are also ignored.
        if (update.connectTimeout > 0) {
            config.connectTimeout = update.connectTimeout;
        }
        if (update.handshakeTimeout > 0) {
            config.handshakeTimeout = update.handshakeTimeout;
        }
        if (update.loginTimeout > 0) {
            config.loginTimeout = update.loginTimeout;
        }
        if (update.heartbeatInterval > 0) {
            // The refreshed interval is stored as heartbeatTimeout, which ChannelConnection uses
            // both to send heartbeats and, times three, to drop a silent channel.
            config.heartbeatTimeout = update.heartbeatInterval;
        }
        if (update.ipList != null && !update.ipList.isEmpty()) {
            // The list is copied, so later changes to the update do not affect the rotation.
            // floorMod keeps the index in range even after the counter wraps negative: with three
            // addresses, attempts 0, 1, 2 and 3 use indexes 0, 1, 2 and 0.
            List<ConnectAddress> ips = new ArrayList<>(update.ipList);
            AtomicInteger next = new AtomicInteger();
            // Each connect attempt takes the next address.
            config.ipList = () -> ips.get(Math.floorMod(next.getAndIncrement(), ips.size()));
        }
        Connection connection = channelHolder.getConnection();
        if (connection != null) {
            // start() on a connection that is still running does nothing, so the new values take
            // effect on its next connect.
            connection.start("config updated");
        }
    }

    public void sendRequest(Request request) {
        send(request);
    }

    /**
     * Sends request.body as the packet body; the reply with the same requestId and command goes to
     * request.callback. On a timeout or a failed write it is sent again while retries remain.
     */
    public void send(Request request) {
        send(request, 0);
    }

    /**
     * attempt counts resends: 0 is the first send, and retryOrFail passes attempt + 1.
     */
    private void send(Request request, int attempt) {
        Connection connection = channelHolder.getConnection();
        if (connection == null) {
            fail(request, ERROR_NO_CONNECTION, new IllegalStateException("no connection"));
            return;
        }
        // Each attempt builds a new packet, so a retry carries a new requestId and a late reply to
        // the old id is ignored.
        Packet packet = connection.createPacket(request.command);
        packet.body = NetUtils.toBytes(request.body.toString());
        int id = packet.requestId;
        Pending entry = new Pending(request, attempt);
        // The entry is stored before the timeout is scheduled and the packet is sent, so no reply
        // can arrive for an id that is not yet pending.
        pending.put(id, entry);
        // The timer runs in seconds from the moment of sending. If it fires first, it removes the
        // entry and then retries or fails.
        entry.timeout = ConnectionManager.getScheduler().schedule(() -> {
            if (pending.remove(id, entry)) {
                retryOrFail(entry, ERROR_TIMEOUT, new TimeoutException("no reply in " + request.timeoutSeconds + " s"));
            }
        }, request.timeoutSeconds, TimeUnit.SECONDS);
        connection.send(packet, new Connection.SendCallback() {
            @Override
            public void onFail(int errorCode, Throwable cause) {
                // A write failure acts only if no reply or timeout got there first. It cancels the
                // timer, so the same entry is not failed twice.
                if (pending.remove(id, entry)) {
                    entry.timeout.cancel(false);
                    retryOrFail(entry, errorCode, cause);
                }
            }

            @Override
            public void onSuccess() {
            }
        });
    }

    private void retryOrFail(Pending entry, int code, Throwable cause) {
        Request request = entry.request;
        // Example: maxRetries 2 allows attempts 0, 1 and 2, so at most three sends happen before
        // the callback gets the last error code. With retryEnabled false, the first failure is
        // final.
        if (request.retryEnabled && entry.attempt < request.maxRetries) {
            LogUtil.w(TAG, "retrying request after " + cause);
            send(request, entry.attempt + 1);
        } else {
            fail(request, code, cause);
        }
    }

    private void onReply(Packet packet) {
        Pending entry = pending.get(packet.requestId);
        // Ignored here: replies with no pending entry (unsolicited, already timed out, or cleared
        // by reset), replies whose command differs from the request's, and replies another path
        // has already settled.
        if (entry == null || !entry.request.command.equals(packet.command) || !pending.remove(packet.requestId, entry)) {
            return;
        }
        entry.timeout.cancel(false);
        RequestCallback callback = entry.request.callback;
        // Without a callback, the reply is dropped after the entry has been cleared.
        if (callback == null) {
            return;
        }
        String text = new String(packet.body, StandardCharsets.UTF_8);
        // A refused request reports the packet's resultCode, with the body text as the error
        // message.
        if (!NetUtils.isSuccess(packet)) {
            callback.onFail(packet.resultCode, new IllegalStateException(text));
            return;
        }
        JSONObject reply;
        try {
            reply = new JSONObject(text);
        } catch (JSONException e) {
            // A successful reply whose body is not a JSON object fails with -3.
            callback.onFail(ERROR_BAD_REPLY, e);
            return;
        }
        callback.onSuccess(reply);
    }

    private static void fail(Request request, int code, Throwable cause) {
        if (request.callback != null) {
            request.callback.onFail(code, cause);
        }
    }

    /**
     * Subscribes to a topic (room): the subscription is sent now if connected, else on login, and
     * again after every reconnect.
     */
    public boolean isSessionActive(String subscribeId) {
        // A subscribe id already present is left alone, so a duplicate call sends nothing; the
        // result is true either way.
        if (!subscribeClients.containsKey(subscribeId)) {
            SubscribeClient client = new SubscribeClient(subscribeId);
            subscribeClients.put(subscribeId, client);
            client.subscribe();
        }
        return true;
    }

    /**
     * Unsubscribes from a topic.
     */
    public void reportLog(String subscribeId) {
        SubscribeClient client = subscribeClients.remove(subscribeId);
        // Because the client is removed first, a second call finds nothing and sends no
        // unsubscribe.
        if (client != null) {
            client.unsubscribe();
        }
    }

    /**
     * Asks for the messages of a subscribed topic again, as after a reconnect.
     */
    public void writeLog(String subscribeId) {
        SubscribeClient client = subscribeClients.get(subscribeId);
        Connection connection = channelHolder.getConnection();
        // Does nothing for an unknown id, or when there is no connection or it is not logged in.
        if (client != null && connection != null && connection.isActive()) {
            SubscribeClient.doSubscribe(client, connection, SubscribeClient.extraAction);
        }
    }

    /**
     * Registers a message observer for messages whose b.ev is cmd and one of whose ms[].tp is
     * topic; "*" matches anything.
     */
    public void sendCommand(String cmd, String topic, ConnectionListener listener) {
        observers.add(new Observer(cmd, topic, listener));
    }

    /**
     * Removes every registration of the listener.
     */
    public void addListener(ConnectionListener listener) {
        observers.removeIf(o -> o.listener == listener);
    }

    public void deliver(JSONObject json) {
        JSONObject b = json.optJSONObject("b");
        // A message without a b object gets an empty event, which only a "*" command matches.
        String ev = b != null ? b.optString("ev") : "";
        JSONArray ms = json.optJSONArray("ms");
        for (Observer observer : observers) {
            if (observer.matches(ev, ms)) {
                try {
                    observer.listener.onNewMsg(json);
                } catch (RuntimeException e) {
                    LogUtil.e(TAG, "observer failed: " + observer.listener, e);
                }
            }
        }
    }

    /**
     * Shuts the connection down and drops subscriptions and unanswered requests; observers and
     * channel handlers stay registered.
     */
    public void reset() {
        channelHolder.stop();
        // Pending timeouts are cancelled, so none fires later for a dropped request; the callbacks
        // of those requests are not called.
        for (Pending entry : pending.values()) {
            entry.timeout.cancel(false);
        }
        pending.clear();
    }

    public void addChannelHandler(ChannelHandler handler) {
        // Added to the defaults for future connections and, if a connection exists, to the current
        // one too. addIfAbsent makes a repeated call harmless.
        channelHandlers.addIfAbsent(handler);
        Connection connection = channelHolder.getConnection();
        if (connection != null) {
            connection.addHandler(handler);
        }
    }

    private static final class Pending {
        final Request request;
        final int attempt;
        /**
         * Assigned right after the entry is put in the map, then cancelled by whichever path
         * settles the entry.
         */
        volatile ScheduledFuture<?> timeout;

        Pending(Request request, int attempt) {
            this.request = request;
            this.attempt = attempt;
        }
    }

    private static final class Observer {
        final String cmd;
        final String topic;
        final ConnectionListener listener;

        Observer(String cmd, String topic, ConnectionListener listener) {
            this.cmd = cmd;
            this.topic = topic;
            this.listener = listener;
        }

        boolean matches(String ev, JSONArray ms) {
            // Example: an observer for cmd "chat" and topic "room1" matches {b:{ev:"chat"},
            // ms:[{tp:"room1"}]}, but not the same message with ev "gift". A "*" topic matches
            // even when ms is missing.
            if (!"*".equals(cmd) && !cmd.equals(ev)) {
                return false;
            }
            if ("*".equals(topic)) {
                return true;
            }
            for (int i = 0; ms != null && i < ms.length(); i++) {
                JSONObject item = ms.optJSONObject(i);
                if (item != null && topic.equals(item.optString("tp"))) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Applies each setting at once (there is no build step); setApplication comes last and
     * initialises ConnectionManager with the config set up so far.
     */
    public static class Builder {
        /**
         * Null until setContext, so setContext has to come before setParamsSupplier, setLogger and
         * setApplication.
         */
        private ConnConfig config;

        public void setContext(ConnectionContext context) {
            config = new ConnConfig(context);
            // The project holds no RSA key: the handshake body goes as it is.
            config.rsaManager = data -> data;
        }

        public void setParamsSupplier(Supplier<JSONObject> supplier) {
            config.configJson = supplier;
        }

        public void setLogger(LogSink logger) {
            config.logger = logger;
        }

        public void setTracker(ConnectionTracker tracker) {
            // The tracker and handlers go straight to the singleton, not into config, so these two
            // calls work in any order.
            INSTANCE.tracker = tracker;
        }

        public void addChannelHandler(ChannelHandler handler) {
            INSTANCE.addChannelHandler(handler);
        }

        public void setApplication(Application application) {
            ConnectionManager.getInstance().init(application, config);
        }
    }

    /**
     * Connection settings from the config refresh.
     */
    public static class ConfigBuilder {
        /**
         * Timeouts and interval in milliseconds; 0 keeps the current value.
         */
        public int connectTimeout;
        public int handshakeTimeout;
        public int loginTimeout;
        public int heartbeatInterval;
        public int subscribeTimeout;
        public int backupConnectTimeout;
        public int backupReadTimeout;
        public String backupUri;
        public List<ConnectAddress> ipList;
    }
}
