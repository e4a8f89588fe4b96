// Stand-in for the app's backend (long-connection server): Netty on the loopback address, the client's own framing.
package backend;

import app.connection.link.transport.Packet;
import app.connection.link.transport.codec.PacketCodec;
import app.connection.link.transport.command.Command;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import io.netty.bootstrap.ServerBootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.group.ChannelGroup;
import io.netty.channel.group.DefaultChannelGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.util.AttributeKey;
import io.netty.util.concurrent.DefaultThreadFactory;
import io.netty.util.concurrent.GlobalEventExecutor;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The long-connection server: handshake, login, heartbeat, topic subscribe/unsubscribe, JSON
 * requests (SEND/PROXY) answered on their requestId by the handler of their b.ev, and COMMON_MSG
 * pushes to a room's subscribers or to one user. stop() closes every socket; start() listens again
 * on the same port. What it knows is in State.
 */
public final class SocketServer {
    /** Answers a request {"b":{"ev"},"liveid","bd"}: the bd of the reply's ms[0], or null for no reply; ApiError gives b.err/b.c. */
    public interface EvHandler {
        Object handle(long uid, JsonObject request) throws ApiError;
    }

    private static final Gson GSON = new Gson();
    private static final AttributeKey<Long> UID = AttributeKey.valueOf("uid");
    private final State state;
    private final Map<String, EvHandler> handlers = new ConcurrentHashMap<>();
    private final Map<Long, Channel> users = new ConcurrentHashMap<>();
    private final NioEventLoopGroup group = new NioEventLoopGroup(1, new DefaultThreadFactory("backend-socket", true));
    private final ChannelGroup channels = new DefaultChannelGroup(GlobalEventExecutor.INSTANCE);
    private Channel server;
    public final PushTasks pushTasks = new PushTasks(users::get);
    private int port;

    SocketServer(State state) {
        this.state = state;
        on("c.ch", this::chat);
    }

    public void on(String ev, EvHandler handler) {
        handlers.put(ev, handler);
    }

    public synchronized void start() throws InterruptedException {
        if (server != null) {
            return;
        }
        server = new ServerBootstrap().group(group).channel(NioServerSocketChannel.class)
                .option(ChannelOption.SO_REUSEADDR, true)
                .childHandler(new ChannelInitializer<Channel>() {
                    @Override
                    protected void initChannel(Channel ch) {
                        channels.add(ch);
                        ch.pipeline().addLast(new PacketCodec(), new Session());
                    }
                }).bind(InetAddress.getLoopbackAddress(), port).sync().channel();
        InetSocketAddress a = (InetSocketAddress) server.localAddress();
        port = a.getPort();
        state.setSocketAddress(a.getAddress().getHostAddress() + ":" + port);
    }

    /** Closes the listening socket and every connection. */
    public synchronized void stop() {
        if (server != null) {
            server.close().awaitUninterruptibly();
            server = null;
        }
        channels.close().awaitUninterruptibly();
    }

    public synchronized boolean isRunning() {
        return server != null;
    }

    void shutdown() {
        stop();
        group.shutdownGracefully(0, 1, java.util.concurrent.TimeUnit.SECONDS);
    }

    /** {"b":{"ev":"s.m"},"liveid":room,"ms":[{"tp":tp,"bd":bd}]}: one room message. */
    public static JsonObject message(String room, String tp, JsonElement bd) {
        JsonObject b = new JsonObject();
        b.addProperty("ev", "s.m");
        JsonObject item = new JsonObject();
        item.addProperty("tp", tp);
        item.add("bd", bd);
        JsonArray ms = new JsonArray();
        ms.add(item);
        JsonObject m = new JsonObject();
        m.add("b", b);
        m.addProperty("liveid", room);
        m.add("ms", ms);
        return m;
    }

    /** Pushes the message to each online subscriber of the room (liveid set to the room if absent); returns how many got it. */
    public int pushToRoom(String room, JsonObject message) {
        if (!message.has("liveid")) {
            message = message.deepCopy();
            message.addProperty("liveid", room);
        }
        int n = 0;
        for (long uid : state.subscribers(room)) {
            n += pushToUser(uid, message) ? 1 : 0;
        }
        return n;
    }

    /** Pushes the message to the user as a COMMON_MSG packet; false when the user is not connected. */
    public boolean pushToUser(long uid, JsonObject message) {
        Channel ch = users.get(uid);
        if (ch == null) {
            return false;
        }
        Packet p = new Packet(Command.COMMON_MSG);
        p.uid = uid;
        p.body = message.toString().getBytes(StandardCharsets.UTF_8);
        ch.writeAndFlush(p);
        return true;
    }

    /** c.ch: a chat line to the room liveid, pushed to every subscriber of the room as a public-screen chat (cr.pub) item with the sender's uid. */
    private Object chat(long uid, JsonObject request) throws ApiError {
        String room = request.has("liveid") ? request.get("liveid").getAsString() : "";
        if (room.isEmpty()) {
            throw new ApiError(1001, "missing liveid");
        }
        JsonElement bd = request.get("bd");
        JsonObject line = bd != null && bd.isJsonObject() ? bd.getAsJsonObject().deepCopy() : new JsonObject();
        line.addProperty("uid", uid);
        pushToRoom(room, message(room, "cr.pub", line));
        return new JsonObject();
    }

    private static void reply(ChannelHandlerContext ctx, Packet request, int resultCode, String body) {
        Packet p = new Packet(request.command);
        p.uid = request.uid;
        p.requestId = request.requestId;
        p.resultCode = resultCode;
        p.body = body.getBytes(StandardCharsets.UTF_8);
        ctx.writeAndFlush(p);
    }

    /** Subscribe body: u16 action (0x0100 subscribe, 0x0200 unsubscribe, 0x0300 again after reconnect), then domain, group, topic, liveId as u16 length + UTF-8. */
    private void subscribe(ChannelHandlerContext ctx, Packet p, long uid) {
        ByteBuf in = Unpooled.wrappedBuffer(p.body);
        try {
            int action = in.readUnsignedShort();
            String liveId = null;
            for (int i = 0; i < 4; i++) {
                liveId = in.readCharSequence(in.readUnsignedShort(), StandardCharsets.UTF_8).toString();
            }
            if (action == 0x0200) {
                state.unsubscribe(liveId, uid);
            } else if (action == 0x0100 || action == 0x0300) {
                state.subscribe(liveId, uid);
            } else {
                reply(ctx, p, 400, "bad action " + action);
                return;
            }
            reply(ctx, p, 0, "");
        } catch (IndexOutOfBoundsException e) {
            reply(ctx, p, 400, "bad subscribe body");
        }
    }

    private void request(ChannelHandlerContext ctx, Packet p, long uid) {
        String ev = "";
        JsonElement liveid = null;
        JsonArray ms = new JsonArray();
        int err = 0;
        String c = "";
        try {
            JsonObject req = JsonParser.parseString(new String(p.body, StandardCharsets.UTF_8)).getAsJsonObject();
            ev = req.getAsJsonObject("b").get("ev").getAsString();
            liveid = req.get("liveid");
            EvHandler handler = handlers.get(ev);
            if (handler == null) {
                throw new ApiError(404, "unknown ev: " + ev);
            }
            Object data = handler.handle(uid, req);
            if (data == null) {
                return;
            }
            JsonObject item = new JsonObject();
            item.addProperty("tp", ev);
            item.add("bd", GSON.toJsonTree(data));
            ms.add(item);
        } catch (ApiError e) {
            err = e.code;
            c = e.getMessage();
        } catch (RuntimeException e) {
            err = 400;
            c = "bad request: " + e.getMessage();
        }
        if (ms.size() == 0 && !ev.isEmpty()) {
            // Every reply carries one item for its ev, as the client's parsers read ms[0].
            JsonObject item = new JsonObject();
            item.addProperty("tp", ev);
            item.add("bd", new JsonObject());
            ms.add(item);
        }
        JsonObject b = new JsonObject();
        b.addProperty("ev", ev);
        b.addProperty("err", err);
        b.addProperty("c", c);
        JsonObject reply = new JsonObject();
        reply.add("b", b);
        if (liveid != null) {
            reply.add("liveid", liveid);
        }
        reply.add("ms", ms);
        reply(ctx, p, 0, reply.toString());
    }

    /** One client connection: HANDSHAKE and LOGIN first, then the rest. */
    private final class Session extends SimpleChannelInboundHandler<Packet> {
        @Override
        protected void channelRead0(ChannelHandlerContext ctx, Packet p) {
            Long uid = ctx.channel().attr(UID).get();
            if (Command.HANDSHAKE.equals(p.command)) {
                reply(ctx, p, 0, "");
            } else if (Command.LOGIN.equals(p.command)) {
                long id;
                try {
                    id = JsonParser.parseString(new String(p.body, StandardCharsets.UTF_8)).getAsJsonObject().get("uid").getAsLong();
                } catch (RuntimeException e) {
                    id = 0;
                }
                if (id <= 0) {
                    reply(ctx, p, 401, "login needs a uid");
                    return;
                }
                ctx.channel().attr(UID).set(id);
                Channel old = users.put(id, ctx.channel());
                if (old != null && old != ctx.channel()) {
                    old.close();
                }
                state.login(id);
                reply(ctx, p, 0, "");
            } else if (uid == null) {
                reply(ctx, p, 401, "not logged in");
            } else if (Command.HEARTBEAT.equals(p.command)) {
                state.heartbeat(uid);
                reply(ctx, p, 0, "");
            } else if (Command.SUBSCRIBE.equals(p.command)) {
                subscribe(ctx, p, uid);
            } else if (Command.SEND.equals(p.command) || Command.PROXY.equals(p.command)) {
                request(ctx, p, uid);
            } else if (Command.PUSH_ACK.equals(p.command)) {
                pushTasks.onAck(ctx.channel(), uid, p);
            }
        }

        @Override
        public void channelInactive(ChannelHandlerContext ctx) {
            Long uid = ctx.channel().attr(UID).get();
            if (uid != null && users.remove(uid, ctx.channel())) {
                state.logout(uid);
            }
        }

        @Override
        public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
            ctx.close();
        }
    }
}
