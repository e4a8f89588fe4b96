// Stand-in for the app's backend (long-connection server): pushes (PUSH) whose items may need an ack, PUSH_ACK and ACK_RESULT.
package backend;

import app.connection.link.transport.Packet;
import app.connection.link.transport.command.Command;
import app.connection.link.transport.protocol.MessageFlags;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import io.netty.channel.Channel;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

/**
 * A PUSH body is a JSON array of items; the packet has flags ACK when an item has needack:true
 * (with a taskid). The app answers PUSH_ACK [{"taskid"}] on the push's requestId; each ack is
 * recorded in acks, and the ids pushed to that user are confirmed by ACK_RESULT [{"taskid"}]
 * (at once unless answerAcks is false; ackResult sends one on demand).
 */
public final class PushTasks {
    /** One taskid of a PUSH_ACK as it arrived. */
    public static final class Ack {
        public final long uid;
        public final int requestId;
        public final String taskid;

        Ack(long uid, int requestId, String taskid) {
            this.uid = uid;
            this.requestId = requestId;
            this.taskid = taskid;
        }

        @Override
        public String toString() {
            return "{uid=" + uid + ", requestId=" + requestId + ", taskid=" + taskid + "}";
        }
    }

    private final Function<Long, Channel> users;
    private final AtomicInteger requestIds = new AtomicInteger(1_000_000);
    /** uid to the taskids pushed to that user with needack. */
    private final Map<Long, Set<String>> tasks = new ConcurrentHashMap<>();
    public final List<Ack> acks = Collections.synchronizedList(new ArrayList<>());
    /** Bodies of the ACK_RESULT packets sent. */
    public final List<String> results = Collections.synchronizedList(new ArrayList<>());
    public volatile boolean answerAcks = true;

    PushTasks(Function<Long, Channel> users) {
        this.users = users;
    }

    /** Sends one PUSH with the items to the user; false when the user is not connected. */
    public boolean push(long uid, JsonArray items) {
        Channel ch = users.apply(uid);
        if (ch == null) {
            return false;
        }
        Packet p = new Packet(Command.PUSH);
        p.uid = uid;
        p.requestId = requestIds.incrementAndGet();
        for (JsonElement item : items) {
            JsonObject o = item.getAsJsonObject();
            if (o.has("needack") && o.get("needack").getAsBoolean()) {
                p.flags = MessageFlags.ACK;
                if (o.has("taskid")) {
                    tasks.computeIfAbsent(uid, k -> ConcurrentHashMap.newKeySet()).add(o.get("taskid").getAsString());
                }
            }
        }
        p.body = items.toString().getBytes(StandardCharsets.UTF_8);
        ch.writeAndFlush(p);
        return true;
    }

    /** A PUSH_ACK from the user: records each taskid and confirms the ones pushed to the user. */
    void onAck(Channel ch, long uid, Packet p) {
        List<String> known = new ArrayList<>();
        try {
            for (JsonElement item : JsonParser.parseString(new String(p.body, StandardCharsets.UTF_8)).getAsJsonArray()) {
                String taskid = item.getAsJsonObject().get("taskid").getAsString();
                acks.add(new Ack(uid, p.requestId, taskid));
                if (tasks.getOrDefault(uid, Collections.emptySet()).contains(taskid)) {
                    known.add(taskid);
                }
            }
        } catch (RuntimeException e) {
            return;
        }
        if (answerAcks) {
            send(ch, uid, p.requestId, known);
        }
    }

    /** Sends ACK_RESULT for the taskids to the user (as the server would again, late or twice); false when not connected. */
    public boolean ackResult(long uid, List<String> taskids) {
        Channel ch = users.apply(uid);
        return ch != null && send(ch, uid, requestIds.incrementAndGet(), taskids);
    }

    /** The taskids whose ack arrived from the user, in order. */
    public List<String> acked(long uid) {
        List<String> ids = new ArrayList<>();
        synchronized (acks) {
            for (Ack a : acks) {
                if (a.uid == uid) {
                    ids.add(a.taskid);
                }
            }
        }
        return ids;
    }

    private boolean send(Channel ch, long uid, int requestId, List<String> taskids) {
        if (taskids.isEmpty()) {
            return false;
        }
        JsonArray body = new JsonArray();
        for (String id : taskids) {
            JsonObject o = new JsonObject();
            o.addProperty("taskid", id);
            body.add(o);
        }
        Packet r = new Packet(Command.ACK_RESULT);
        r.uid = uid;
        r.requestId = requestId;
        r.body = body.toString().getBytes(StandardCharsets.UTF_8);
        results.add(body.toString());
        ch.writeAndFlush(r);
        return true;
    }
}
