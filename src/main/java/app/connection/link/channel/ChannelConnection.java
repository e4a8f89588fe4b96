/*
 * Each instance drives one socket through a state machine on an event loop taken from a shared
 * one-thread group. start(), send() and shutdown() hop onto that loop, and Netty pipeline
 * callbacks come back through the handle* methods. The scheduled step timeout and reconnect tasks
 * also run on that loop. The fields read from other threads (channel, loggedIn, address) are
 * volatile. An outgoing packet goes straight to the channel, waits in a bounded buffer until
 * login, or fails at once; written futures are matched back to their callbacks through the writes
 * map. fire() sends lifecycle news to the handler list.
 */
package app.connection.link.channel;

import app.connection.ConnectionManager;
import app.connection.channel.ChannelEventHandler;
import app.connection.channel.ChannelInboundHandler;
import app.connection.channel.ChannelWriteHandler;
import app.connection.channel.Connection;
import app.connection.core.ConnectionCore;
import app.connection.link.client.log.ConnectionLogger;
import app.connection.link.transport.ChannelHandler;
import app.connection.link.transport.Packet;
import app.connection.link.transport.address.ConnectAddress;
import app.connection.link.transport.codec.PacketCodec;
import app.connection.link.transport.command.Command;
import app.connection.link.transport.event.UserConnectionEvent;
import app.connection.link.transport.protocol.sign.SignParams;
import app.connection.link.transport.session.ConnectionUid;
import app.connection.link.transport.util.LogUtil;
import app.connection.link.transport.util.NetUtils;

import java.util.AbstractMap;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoop;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.timeout.IdleState;
import io.netty.handler.timeout.IdleStateEvent;
import io.netty.handler.timeout.IdleStateHandler;
import io.netty.util.concurrent.DefaultThreadFactory;

import org.json.JSONObject;

/**
 * Netty client of the long connection: connect to ConnectionManager.getIpList(), HANDSHAKE, LOGIN,
 * then active (onChannelActive and UserConnectionEvent(true)); a heartbeat goes out when nothing
 * was written for heartbeatTimeout, the channel closes when nothing was read for three times that,
 * and a lost channel is reconnected up to maxRetryCount times in a row. All state changes run on
 * one event loop.
 */
public class ChannelConnection implements Connection {
    private static final String TAG = "ChannelConnection";
    private static final int ERROR_NOT_SENT = -1;
    /**
     * One daemon thread is shared by every ChannelConnection, so GROUP.next() hands out that same
     * loop and all instances serialise their work on one thread.
     */
    private static final NioEventLoopGroup GROUP = new NioEventLoopGroup(1, new DefaultThreadFactory("long-connection", true));
    /**
     * Static, so request ids are unique across all connections of the process until the counter
     * wraps; ConnectionCore relies on them to match replies to pending requests.
     */
    private static final AtomicInteger REQUEST_IDS = new AtomicInteger();
    private static final AtomicLong CONNECT_IDS = new AtomicLong();

    public final ConnectionUid uid;
    private final EventLoop loop = GROUP.next();
    private final CopyOnWriteArrayList<ChannelHandler> handlers = new CopyOnWriteArrayList<>();
    private final List<ConnectionLogger> loggers = new CopyOnWriteArrayList<>();
    private final Map<ChannelFuture, SendCallback> writes = new ConcurrentHashMap<>();
    /**
     * A plain ArrayDeque; it is touched only from tasks on the loop and from pipeline callbacks,
     * not directly from callers' threads.
     */
    private final Queue<Map.Entry<Packet, SendCallback>> buffer = new ArrayDeque<>();
    private final ChannelWriteHandler writeHandler = new ChannelWriteHandler(this);
    private volatile Channel channel;
    /**
     * True from a successful LOGIN reply until the channel goes inactive or shutdown() runs;
     * send() uses it to decide between writing now and buffering.
     */
    private volatile boolean loggedIn;
    private volatile ConnectAddress address;
    private boolean running;
    private int retries;
    private long connectStart;
    private ChannelFuture connecting;
    private ScheduledFuture<?> stepTimeout;
    private ScheduledFuture<?> reconnect;

    public ChannelConnection(ConnectionUid uid) {
        this.uid = uid;
        handlers.add(new ChannelEventHandler(this));
        // The ChannelEventHandler comes first, then the defaults held by ConnectionCore, including
        // its reply router; addAllAbsent skips a handler that is already present.
        handlers.addAllAbsent(ConnectionCore.getInstance().getChannelHandlers());
    }

    @Override
    public void start(String reason) {
        loop.execute(() -> {
            // A second start() while running is a no-op. retries restarts from zero only here and
            // after login.
            if (running) {
                return;
            }
            log("start: " + reason);
            running = true;
            retries = 0;
            connect();
        });
    }

    @Override
    public void shutdown() {
        loop.execute(() -> {
            running = false;
            // Cancels an in-flight connect; its listener then sees isCancelled() and reports
            // onConnectCanceled.
            if (connecting != null && !connecting.isDone()) {
                connecting.cancel(false);
            }
            if (reconnect != null) {
                reconnect.cancel(false);
                reconnect = null;
            }
            Channel ch = channel;
            // Clearing channel before close() makes the later handleInactive return early, so a
            // shutdown neither reconnects nor fires onChannelInActive.
            channel = null;
            loggedIn = false;
            cancelStepTimeout();
            if (ch != null) {
                ch.close();
            }
            // Buffered packets can no longer be sent, so each of their callbacks gets onFail with
            // -1.
            for (Map.Entry<Packet, SendCallback> entry; (entry = buffer.poll()) != null; ) {
                fail(entry.getValue(), new IllegalStateException("connection shut down"));
            }
            fire(ChannelHandler::onShutdown);
        });
    }

    @Override
    public boolean isActive() {
        return loggedIn;
    }

    @Override
    public boolean isConnected() {
        Channel ch = channel;
        return ch != null && ch.isActive();
    }

    @Override
    public void addHandler(ChannelHandler handler) {
        handlers.addIfAbsent(handler);
    }

    @Override
    public void removeHandler(ChannelHandler handler) {
        handlers.remove(handler);
    }

    @Override
    public void addLogger(ConnectionLogger logger) {
        loggers.add(logger);
    }

    @Override
    public Packet createPacket(Command command) {
        Packet packet = new Packet(command);
        packet.uid = uid.value;
        packet.requestId = REQUEST_IDS.incrementAndGet();
        return packet;
    }

    @Override
    public void send(Packet packet, SendCallback callback) {
        // There are three outcomes, decided on the loop. After login, the packet is written. While
        // still connecting, it waits if the buffer holds fewer than getMaxBufferSize() entries
        // (with 50, the 51st packet fails). Otherwise, including after giving up, the callback
        // fails at once with -1.
        loop.execute(() -> {
            if (loggedIn) {
                write(packet, callback);
            } else if (running && buffer.size() < ConnectionManager.getMaxBufferSize()) {
                buffer.add(new AbstractMap.SimpleEntry<>(packet, callback));
            } else {
                fail(callback, new IllegalStateException("not connected"));
            }
        });
    }

    @Override
    public void postEvent(Object event) {
        fire(h -> h.onUserEvent(event));
    }

    @Override
    public ConnectAddress getConnectAddress() {
        return address;
    }

    @Override
    public void deliver(JSONObject json) {
        ConnectionCore.getInstance().deliver(json);
    }

    @Override
    public void handleActive(ChannelHandlerContext ctx) {
        // Events from a channel that is no longer the current one are ignored, so a late callback
        // from an old socket cannot start a handshake.
        if (ctx.channel() != channel) {
            return;
        }
        Map<String, Object> hello = new HashMap<>();
        hello.put("uid", uid.value);
        hello.put("ts", NetUtils.currentTime());
        Packet packet = createPacket(Command.HANDSHAKE);
        // The handshake body is the JSON {uid, ts} passed through the configured RSA manager,
        // which ConnectionCore's Builder sets to return its input unchanged.
        packet.body = ConnectionManager.getRsaManager().encrypt(NetUtils.toBytes(new JSONObject(hello).toString()));
        write(packet, null);
        // If no HANDSHAKE reply arrives in time, the channel is closed, which leads to
        // handleInactive and a reconnect.
        closeUnlessDoneWithin(ConnectionManager.getHandshakeTimeout(), "handshake");
    }

    @Override
    public void handleRead(Packet packet) {
        if (Command.HANDSHAKE.equals(packet.command)) {
            if (NetUtils.isSuccess(packet)) {
                // login() replaces the handshake timeout with the login timeout, since only one
                // step timeout is kept.
                login();
            } else {
                closeChannel("handshake refused: " + packet.resultCode);
            }
        } else if (Command.LOGIN.equals(packet.command)) {
            if (!NetUtils.isSuccess(packet)) {
                closeChannel("login refused: " + packet.resultCode);
                return;
            }
            // Buffered packets are written in arrival order before the handlers hear
            // onChannelActive, so requests queued during connecting precede anything a handler
            // sends on activation.
            cancelStepTimeout();
            loggedIn = true;
            retries = 0;
            log("logged in, uid = " + uid);
            for (Map.Entry<Packet, SendCallback> entry; (entry = buffer.poll()) != null; ) {
                write(entry.getKey(), entry.getValue());
            }
            fire(ChannelHandler::onChannelActive);
            postEvent(new UserConnectionEvent(true));
        } else if (loggedIn && !Command.HEARTBEAT.equals(packet.command)) {
            fire(h -> h.onChannelRead(packet));
        }
    }

    @Override
    public void handleUserEvent(Object event) {
        if (!(event instanceof IdleStateEvent)) {
            return;
        }
        // IdleStateHandler is set up with reader idle at three heartbeats, writer idle at one and
        // all-idle off, so the else branch is writer idle. Example: with a 10000 ms heartbeat, a
        // HEARTBEAT goes out after 10 s without a write, and the channel closes after 30 s without
        // a read.
        if (((IdleStateEvent) event).state() == IdleState.READER_IDLE) {
            closeChannel("nothing read for too long");
        } else if (loggedIn) {
            write(createPacket(Command.HEARTBEAT), null);
        }
    }

    @Override
    public void handleException(Throwable cause) {
        // Handlers hear the error first; the close then goes through handleInactive, which
        // schedules the reconnect.
        fire(h -> h.onExceptionCaught(cause));
        closeChannel("exception: " + cause);
    }

    @Override
    public void handleInactive() {
        // channel is null once shutdown() has taken it or this method has already run for it; in
        // either case nothing more is done.
        if (channel == null) {
            return;
        }
        channel = null;
        cancelStepTimeout();
        boolean wasActive = loggedIn;
        loggedIn = false;
        log("channel inactive");
        // Disconnect events pair only with an earlier login, so a channel that dropped during
        // handshake or login just reconnects.
        if (wasActive) {
            fire(ChannelHandler::onChannelInActive);
            postEvent(new UserConnectionEvent(false));
        }
        reconnectLater();
    }

    @Override
    public void handleWrite(ChannelFuture future) {
        // remove() makes each callback run at most once, and a future written without a callback
        // finds nothing.
        SendCallback callback = writes.remove(future);
        if (callback == null) {
            return;
        }
        if (future.isSuccess()) {
            callback.onSuccess();
        } else {
            callback.onFail(ERROR_NOT_SENT, future.cause());
        }
    }

    private void connect() {
        // A reconnect scheduled before shutdown() may still fire; this check stops it.
        if (!running) {
            return;
        }
        fire(ChannelHandler::onConnectStart);
        connectStart = NetUtils.currentTime();
        ConnectAddress target;
        try {
            // Each attempt asks ConnectionManager for an address; with ConnectionCore's rotating
            // ipList, attempts take the addresses in turn.
            target = ConnectionManager.getIpList();
        } catch (IllegalStateException e) {
            // No address until the config refresh has delivered one.
            connectFailed(e);
            return;
        }
        target.connectId = CONNECT_IDS.incrementAndGet();
        address = target;
        Bootstrap bootstrap = new Bootstrap().group(loop).channel(NioSocketChannel.class)
                .option(ChannelOption.CONNECT_TIMEOUT_MILLIS, ConnectionManager.getConnectTimeout())
                .handler(new ChannelInitializer<Channel>() {
                    @Override
                    protected void initChannel(Channel ch) {
                        long heartbeat = ConnectionManager.getHeartbeatTimeout();
                        // Pipeline order: idle detection, then the packet codec, then the inbound
                        // handler that is given this connection.
                        ch.pipeline().addLast(new IdleStateHandler(heartbeat * 3, heartbeat, 0, TimeUnit.MILLISECONDS),
                                new PacketCodec(), new ChannelInboundHandler(ChannelConnection.this));
                    }
                });
        connecting = bootstrap.connect(target.host, target.port);
        connecting.addListener((ChannelFutureListener) future -> {
            long cost = NetUtils.currentTime() - connectStart;
            // A connect that succeeds after shutdown() is closed rather than kept, the same as one
            // that shutdown() cancelled.
            if (future.isSuccess() && running) {
                channel = future.channel();
                log("connected to " + target);
                fire(h -> h.onConnectSuccess(target, cost));
            } else if (future.isCancelled() || !running) {
                future.channel().close();
                fire(h -> h.onConnectCanceled(target, cost));
            } else {
                connectFailed(future.cause());
            }
        });
    }

    private void connectFailed(Throwable cause) {
        log("connect failed: " + cause);
        fire(h -> h.onConnectFailed(cause, NetUtils.currentTime() - connectStart));
        reconnectLater();
    }

    private void reconnectLater() {
        if (!running) {
            return;
        }
        // retries counts consecutive failed tries and is reset on login. With maxRetryCount 3, the
        // fourth failure in a row stops trying: running turns false, buffered packets fail, and
        // only a new start() tries again.
        if (retries >= ConnectionManager.getMaxRetryCount()) {
            log("giving up after " + retries + " retries");
            running = false;
            for (Map.Entry<Packet, SendCallback> entry; (entry = buffer.poll()) != null; ) {
                fail(entry.getValue(), new IllegalStateException("connection gave up"));
            }
            return;
        }
        retries++;
        // The wait grows by one second per retry and caps at five: retry 1 waits 1 s, retry 3
        // waits 3 s, retry 7 waits 5 s.
        reconnect = loop.schedule(this::connect, Math.min(retries, 5) * 1000L, TimeUnit.MILLISECONDS);
    }

    private void login() {
        long now = NetUtils.currentTime();
        Map<String, Object> body = new HashMap<>();
        body.put("uid", uid.value);
        // The login body carries the uid, the connection context's session id, a timestamp, a sign
        // built over the uid and that same timestamp, and the config parameters JSON.
        body.put("session", ConnectionManager.getConnectionContext().id);
        body.put("ts", now);
        // The project has no sign algorithm: without a configured signer the sign is empty.
        body.put("sign", ConnectionManager.getConfig().signer == null ? "" : ConnectionManager.sign(new SignParams(uid.value, now)));
        body.put("params", ConnectionManager.getConfigJson());
        Packet packet = createPacket(Command.LOGIN);
        packet.body = NetUtils.toBytes(new JSONObject(body).toString());
        write(packet, null);
        closeUnlessDoneWithin(ConnectionManager.getLoginTimeout(), "login");
    }

    private void write(Packet packet, SendCallback callback) {
        Channel ch = channel;
        if (ch == null) {
            fail(callback, new IllegalStateException("no channel"));
            return;
        }
        // Writes without a callback (handshake, login, heartbeat) are not tracked. With a
        // callback, the future is keyed to it and writeHandler completes it, ending in
        // handleWrite.
        ChannelFuture future = ch.writeAndFlush(packet);
        if (callback != null) {
            writes.put(future, callback);
            future.addListener(writeHandler);
        }
    }

    private void closeUnlessDoneWithin(long timeoutMs, String step) {
        // Only one step timeout exists at a time; arming a new one cancels the previous one.
        cancelStepTimeout();
        stepTimeout = loop.schedule(() -> closeChannel(step + " timeout"), timeoutMs, TimeUnit.MILLISECONDS);
    }

    private void cancelStepTimeout() {
        if (stepTimeout != null) {
            stepTimeout.cancel(false);
            stepTimeout = null;
        }
    }

    private void closeChannel(String reason) {
        Channel ch = channel;
        // Clears neither channel nor loggedIn; that happens in handleInactive once Netty reports
        // the close.
        if (ch != null) {
            log("closing channel: " + reason);
            ch.close();
        }
    }

    private static void fail(SendCallback callback, Throwable cause) {
        if (callback != null) {
            callback.onFail(ERROR_NOT_SENT, cause);
        }
    }

    private void fire(Consumer<ChannelHandler> event) {
        // CopyOnWriteArrayList iterates a snapshot, so handlers may add or remove handlers while
        // being notified. A handler's RuntimeException is logged, and the remaining handlers still
        // run.
        for (ChannelHandler handler : handlers) {
            try {
                event.accept(handler);
            } catch (RuntimeException e) {
                LogUtil.e(TAG, "handler failed: " + handler, e);
            }
        }
    }

    private void log(String msg) {
        for (ConnectionLogger logger : loggers) {
            logger.log(msg);
        }
    }
}
