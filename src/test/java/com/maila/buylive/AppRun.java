/*
 * Plays a file of JSON lines against the app and prints results with < and messages the app sends
 * to Dart with <<, the latter through the onInvokeMethod and onEvent overrides. Each line goes to
 * one branch of step by the first key it has in step's order: launch, consent, a channel call, a
 * platform view, a lifecycle step, the device manufacturer, a backend action, a room join or
 * leave, or a wait. It extends DartSide, whose launcher, main, dialog, click, call, createView,
 * pause and idle it uses. It starts a LocalBackend that server lines act on. Channel, view and
 * lifecycle lines first bring MainActivity up through ensureMain.
 */
package com.maila.buylive;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;
import app.kit.base.service.ServiceLocator;
import app.privacy.UserAgreementSpan;
import backend.ApiError;
import backend.Backend;
import backend.LiveApi;
import backend.Lives;
import com.google.gson.JsonArray;
import backend.RoomApi;
import backend.LinkMicApi;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obronix.common.baselibcomponent.util.LiveCommonStorage;
import com.obronix.common.roomcomponent.api.ConnMessageEntity;
import com.obronix.common.roomcomponent.api.LiveRoomMsgListener;
import com.obronix.common.roomcomponent.api.MsgItemResEntity;
import com.obronix.common.roomcomponent.api.RoomCallback;
import com.obronix.common.roomcomponent.api.RoomService;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

/**
 * The run command (not a test): starts the app as a user does and plays a calls file as the Dart side.
 * mvn test -Dtest=AppRun -Dcalls=FILE. One JSON object a line; see README.md.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun extends DartSide {
    /**
     * Set in run before any line is played; server lines act on its state and socket.
     */
    private Backend backend;
    /** Prints each room message that reaches the room's listeners. */
    private final LiveRoomMsgListener roomPrinter = new LiveRoomMsgListener() {
        // Registered with the room service in the joinRoom step; item.type and item.body are
        // printed as they are.
        @Override public void onHandleMessage(String id, MsgItemResEntity item) { System.out.println("<< room message " + item.type + " " + item.body); }
        @Override public void onHandleRoomDestroy(String id) { System.out.println("<< room left"); }
    };

    @Test
    public void run() throws Exception {
        // The file path comes from the calls system property; without it the run fails at once,
        // before the backend starts.
        String file = System.getProperty("calls");
        if (file == null) throw new IllegalArgumentException("give the calls file: -Dcalls=FILE");
        backend = LocalBackend.start();
        System.out.println("  backend at " + backend.url());
        // Lines are trimmed, and blank ones and ones starting with # are skipped. Every other line
        // must be one JSON object, or the JSONObject constructor throws and the run ends.
        for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            step(new JSONObject(line));
        }
        // Twenty rounds of pause(10) and idle let pending work finish and messages print before
        // the backend stops.
        for (int i = 0; i < 20; i++) { pause(10); idle(); }
        backend.stop();
    }

    private void step(JSONObject in) throws Exception {
        // Keys are tested in a fixed order, so a line holding several of them runs only the first
        // matching branch.
        if (in.has("launch")) {
            launch();
            System.out.println("  consent dialog shown: " + (dialog() != null));
            printStarted();
        } else if (in.has("consent")) {
            consent(in.getString("consent"));
        } else if (in.has("channel")) {
            ensureMain();
            // args pass through plain so the handler sees codec-shaped types, and timeout defaults
            // to 5000. A reply with no kind prints as no reply, and any kind besides success and
            // error prints as notImplemented.
            Reply r = call(in.getString("channel"), in.getString("method"), plain(in.opt("args")), in.optLong("timeout", 5000));
            if (r.kind == null) System.out.println("< no reply");
            else if (r.kind.equals("success")) System.out.println("< success " + json(r.value));
            else if (r.kind.equals("error")) System.out.println("< error " + r.code + ": " + r.message);
            else System.out.println("< notImplemented");
        } else if (in.has("view")) {
            ensureMain();
            Object view = createView(in.getString("view"), in.getInt("id"), plain(in.opt("params")));
            System.out.println("< view " + view.getClass().getName());
        } else if (in.has("lifecycle")) {
            ensureMain();
            lifecycle(in.getString("lifecycle"), in.optJSONObject("intent"));
        } else if (in.has("manufacturer")) {
            // ShadowBuild changes android.os.Build.MANUFACTURER, which is printed back.
            ShadowBuild.setManufacturer(in.getString("manufacturer"));
            System.out.println("< manufacturer " + android.os.Build.MANUFACTURER);
        } else if (in.has("server")) {
            server(in);
        } else if (in.has("joinRoom")) {
            JSONObject room = in.getJSONObject("joinRoom");
            // The enter entity takes the stored user id, the creator (0 when missing, through
            // optLong) and the room. roomPrinter is registered before joining, so messages that
            // follow the join are printed.
            ConnMessageEntity.EnterRoomEntity enter = new ConnMessageEntity.EnterRoomEntity(LiveCommonStorage.getUserId(),
                    room.optLong("creator"), room.getString("room"), 1, "", true);
            rooms().registerRoomConnection(roomPrinter);
            roomCall("joinRoom", cb -> rooms().joinRoom(enter, cb));
        } else if (in.has("leaveRoom")) {
            ConnMessageEntity.LeaveRoomEntity leave = new ConnMessageEntity.LeaveRoomEntity(LiveCommonStorage.getUserId(), 0, in.getString("leaveRoom"));
            roomCall("leaveRoom", cb -> rooms().leaveRoom(leave, cb));
        } else if (in.has("wait")) {
            // Waits for the given real milliseconds, alternating pause(10) with 10 ms of
            // main-looper time so delayed posts fire as real time passes.
            long end = System.currentTimeMillis() + in.getLong("wait");
            while (System.currentTimeMillis() < end) { pause(10); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)); }
        } else {
            System.out.println("< unknown line");
        }
    }

    /** An action toward the backend, as another user or the operator would make it. */
    private void server(JSONObject in) throws Exception {
        // Dispatches on the server field's value; an unknown value prints a line and changes
        // nothing.
        switch (in.getString("server")) {
            case "serviceInfo":
                backend.state.setServiceInfo(in.getString("key"), in.getString("url"));
                System.out.println("< serviceInfo " + in.getString("key") + " = " + in.getString("url"));
                break;
            case "push": {
                // The message is reprinted and reparsed from org.json into a Gson JsonObject, the
                // type the socket push calls are given.
                JsonObject message = JsonParser.parseString(in.getJSONObject("message").toString()).getAsJsonObject();
                if (in.has("room")) {
                    // With room present the message goes to that room's subscribers and their
                    // count is printed; otherwise user is required and a false return prints not
                    // connected.
                    int n = backend.socket.pushToRoom(in.getString("room"), message);
                    System.out.println("< pushed to " + n + " subscriber(s) of room " + in.getString("room"));
                } else {
                    boolean sent = backend.socket.pushToUser(in.getLong("user"), message);
                    System.out.println("< pushed to user " + in.getLong("user") + ": " + (sent ? "sent" : "not connected"));
                }
                break;
            }
            case "pushNotify": {
                JsonArray items = JsonParser.parseString(in.getJSONArray("items").toString()).getAsJsonArray();
                // Sends the items array to the user through pushTasks; a false return prints not
                // connected.
                boolean sent = backend.socket.pushTasks.push(in.getLong("user"), items);
                System.out.println("< PUSH to user " + in.getLong("user") + ": " + (sent ? "sent" : "not connected"));
                break;
            }
            case "pushAcks":
                // Prints the acks pushTasks has recorded for the user and the results it has sent.
                System.out.println("< acks from user " + in.getLong("user") + ": " + backend.socket.pushTasks.acked(in.getLong("user"))
                        + "; ACK_RESULT sent: " + backend.socket.pushTasks.results);
                break;
            case "socket":
                // Any action other than stop starts the socket server; the printed state comes
                // from isRunning afterwards.
                if (in.getString("action").equals("stop")) backend.socket.stop(); else backend.socket.start();
                System.out.println("< socket server " + (backend.socket.isRunning() ? "listening" : "stopped"));
                break;
            case "live":
                // Sub-keys are tried in the order open, status, push, asr; with none of them the
                // live named by id is printed. An ApiError prints as an error line instead of
                // ending the run.
                try {
                    if (in.has("open")) {
                        Lives.Live live = LiveApi.open(backend, in.getLong("open"));
                        System.out.println("< live " + live.id + " on in room " + live.room + ", creator " + live.creator);
                    } else if (in.has("status")) {
                        System.out.println("< live.c.status " + in.getInt("status") + " to " + LiveApi.setStatus(backend, in.getString("id"), in.getInt("status")) + " member(s)");
                    } else if (in.has("push")) {
                        System.out.println("< " + in.getString("push") + " to " + LiveApi.notify(backend, in.getString("id"), in.getString("push")) + " user(s)");
                    } else if (in.has("asr")) {
                        System.out.println("< live.n.asr to " + LiveApi.asr(backend, LiveApi.live(backend, in.getString("id")), in.getInt("asr")) + " member(s)");
                    } else {
                        Lives.Live live = LiveApi.live(backend, in.getString("id"));
                        System.out.println("< live " + live.id + " status " + live.status + ", push " + live.pushUrl + ", pull " + live.pullUrl + ", heartbeats " + live.heartbeats);
                    }
                } catch (ApiError e) {
                    System.out.println("< error " + e.code + ": " + e.getMessage());
                }
                // Thirty pause-and-idle rounds follow every live action, failed or not, so the app
                // handles what the backend sent before the next line.
                for (int i = 0; i < 30; i++) { pause(10); idle(); }
                break;
            case "room": {
                // room is optional here; only the heartbeat and act branches read it.
                String room = in.optString("room");
                try {
                    if (in.has("open")) {
                        backend.state.rooms.open(in.getString("open"), in.getLong("creator"));
                        System.out.println("< room " + in.getString("open") + " open, creator " + in.getLong("creator"));
                    } else if (in.has("heartbeat")) {
                        RoomApi.setHeartbeat(backend, room, in.getInt("heartbeat"));
                        System.out.println("< room " + room + " heartbeat " + in.getInt("heartbeat") + " s");
                    } else {
                        // bd defaults to an empty object when missing; the act's return value is
                        // printed.
                        JsonObject bd = JsonParser.parseString(in.optJSONObject("bd") == null ? "{}" : in.getJSONObject("bd").toString()).getAsJsonObject();
                        System.out.println("< " + in.getString("ev") + " as " + in.getLong("as") + ": " + RoomApi.act(backend, in.getLong("as"), in.getString("ev"), room, bd));
                    }
                } catch (ApiError e) {
                    System.out.println("< error " + e.code + ": " + e.getMessage());
                }
                for (int i = 0; i < 30; i++) { pause(10); idle(); }
                break;
            }
            // Hands the whole line to LinkMicApi.serverLine and prints its return.
            case "linkmic": System.out.println("< linkmic " + LinkMicApi.serverLine(backend, in.toString())); break;
            default: System.out.println("< unknown server action");
        }
    }

    private static RoomService rooms() {
        return ServiceLocator.getInstance().getService(RoomService.class);
    }

    /** Makes a room call and prints its reply (waits up to 5 s). */
    private void roomCall(String what, Consumer<RoomCallback> call) {
        // The outcome goes through an AtomicReference shared with the callback. The loop pumps
        // pause and idle until it is set or 5000 ms of real time pass, and a reply arriving later
        // is never printed.
        AtomicReference<String> got = new AtomicReference<>();
        call.accept(new RoomCallback() {
            @Override public void onSuccess(JSONObject reply) { got.set("< " + what + " " + reply); }
            @Override public void onFail(int code, Throwable cause) { got.set("< " + what + " failed " + code + ": " + cause.getMessage()); }
        });
        long end = System.currentTimeMillis() + 5000;
        while (got.get() == null && System.currentTimeMillis() < end) { pause(10); idle(); }
        System.out.println(got.get() == null ? "< no reply" : got.get());
    }

    private void consent(String action) {
        // Launches first if needed, and with no dialog nothing is clicked. accept and refuse click
        // the dialog buttons. Any other action clicks the content's clickable spans: only
        // UserAgreementSpan ones for userAgreement, only the other spans for anything else.
        if (launcher == null) launch();
        if (dialog() == null) { System.out.println("< no consent dialog"); return; }
        switch (action) {
            case "accept": click(R.id.dialog_private_confirm_btn); break;
            case "refuse": click(R.id.dialog_private_refuse_btn); break;
            default: {
                TextView content = dialog().requireView().findViewById(R.id.dialog_private_content_tv);
                for (ClickableSpan span : ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class)) {
                    if ((span instanceof UserAgreementSpan) == action.equals("userAgreement")) span.onClick(content);
                }
                idle();
            }
        }
        // Reports whether the launcher is finishing and then which activities it started.
        System.out.println("< launcher finishing: " + launcher.get().isFinishing());
        printStarted();
    }

    private void printStarted() {
        Intent next;
        // Consumes the launcher's started intents, printing action and data of each, until it
        // meets the MainActivity intent. That one is only peeked and printed and stays in the
        // queue.
        while ((next = shadowOf(launcher.get()).peekNextStartedActivity()) != null) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(MainActivity.class.getName())) {
                System.out.println("< started " + next.getComponent().getClassName());
                return;
            }
            shadowOf(launcher.get()).getNextStartedActivity();
            System.out.println("< started " + next.getAction() + " " + next.getDataString());
        }
    }

    private void ensureMain() {
        // Returns at once if main exists. Otherwise it launches if needed, confirms consent when
        // the dialog shows, starts MainActivity, and prints the event channels from the engine's
        // Dart executor.
        if (main != null) return;
        if (launcher == null) launch();
        if (dialog() != null) click(R.id.dialog_private_confirm_btn);
        startMain();
        System.out.println("  MainActivity up; Dart listens on " + engine().getDartExecutor().eventChannels());
    }

    private void lifecycle(String step, JSONObject intentJson) throws Exception {
        // Maps the step to main's controller: start uses restart, and destroy goes through pause
        // and stop first.
        switch (step) {
            case "pause": main.pause(); break;
            case "resume": main.resume(); break;
            case "stop": main.stop(); break;
            case "start": main.restart(); break;
            case "destroy": main.pause().stop().destroy(); break;
            case "newIntent": {
                // The intent's action is optional. Each extra is stored as a string via
                // String.valueOf, e.g. {"n":5} becomes the string "5".
                Intent intent = new Intent(intentJson == null ? null : intentJson.optString("action", null));
                JSONObject extras = intentJson == null ? null : intentJson.optJSONObject("extras");
                if (extras != null) {
                    Bundle b = new Bundle();
                    for (Iterator<String> k = extras.keys(); k.hasNext(); ) {
                        String key = k.next();
                        b.putString(key, String.valueOf(extras.get(key)));
                    }
                    intent.putExtras(b);
                }
                main.newIntent(intent);
                break;
            }
            default: System.out.println("< unknown lifecycle step");
        }
        // The looper is idled after every step, even an unknown one, before done is printed.
        idle();
        System.out.println("< " + step + " done");
    }

    /** JSON from the calls file as the standard codec hands it to Java: HashMap, ArrayList, Integer/Long, Double. */
    static Object plain(Object v) throws Exception {
        // Recursively turns JSONObject into HashMap and JSONArray into ArrayList, maps
        // JSONObject.NULL to null, and returns other values as org.json parsed them, e.g.
        // {"a":[1,null]} becomes a map holding a list of 1 and null.
        if (v instanceof JSONObject) {
            Map<String, Object> map = new HashMap<>();
            JSONObject o = (JSONObject) v;
            for (Iterator<String> k = o.keys(); k.hasNext(); ) {
                String key = k.next();
                map.put(key, plain(o.get(key)));
            }
            return map;
        }
        if (v instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) v).length(); i++) list.add(plain(((JSONArray) v).get(i)));
            return list;
        }
        return v == JSONObject.NULL ? null : v;
    }

    static String json(Object v) {
        // Strings are quoted directly and everything else goes through JSONObject.wrap;
        // String.valueOf prints a null from wrap as null.
        if (v instanceof String) return JSONObject.quote((String) v);
        Object w = JSONObject.wrap(v);
        return String.valueOf(w);
    }

    @Override
    public void onInvokeMethod(String channel, String method, Object arguments) {
        // super runs first so DartSide's own handling of the call is kept; the call is then
        // printed.
        super.onInvokeMethod(channel, method, arguments);
        System.out.println("<< invokeMethod " + channel + " " + method + " " + json(arguments));
    }

    @Override
    public void onEvent(String channel, Object event) {
        // super runs first so DartSide's own handling of the event is kept; the event is then
        // printed.
        super.onEvent(channel, event);
        System.out.println("<< event " + channel + " " + json(event));
    }
}
