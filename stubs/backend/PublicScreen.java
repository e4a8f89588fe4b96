// Stand-in for the app's backend (public-screen messages): the room pushes the server makes for another user's chat, gift, barrage, light-up, entry and for its own notices.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import java.util.List;

/**
 * Builds each public-screen message type ({"tp","bd"} as the app's parsers read them) for user uid
 * with the line text, and pushes it to the room's subscribers.
 */
public final class PublicScreen {
    /** Every type the app's public-screen data sources listen to. */
    public static final List<String> TYPES = List.of("cr.pub", "cr.pubs", "cr.br", "cr.ch.rich", "c.sg.pub", "cr.lk",
            "live.sytato.chat", "c.welcome", "c.visitor.welcome", "cr.sys", "c.sm.jr", "c.kick", "c.cf");
    private static final Gson GSON = new Gson();
    private final SocketServer socket;

    PublicScreen(SocketServer socket) {
        this.socket = socket;
    }

    /** Pushes a tp message about user uid with the text to the room; returns how many got it. */
    public int push(String room, String tp, long uid, String text) {
        return socket.pushToRoom(room, SocketServer.message(room, tp, body(room, tp, uid, text)));
    }

    /** The bd of a tp message. */
    public static JsonObject body(String room, String tp, long uid, String text) {
        JsonObject user = obj("uid", uid);
        JsonObject line = obj("context", text, "font_color", "FFFFFF");
        switch (tp) {
            case "cr.pub": return obj("c", text, "c_tp", 1, "from", user, "live_id", room);
            case "cr.pubs": return obj("pubs", List.of(body(room, "cr.pub", uid, text)));
            case "cr.br": return obj("c", text, "glc", List.of("FF", "00", "80"), "at_uid", "0");
            case "cr.ch.rich": return obj("c", text, "templates", List.of(obj("word", text, "color", "000000", "template", "normal", "url", "")));
            case "c.sg.pub": return obj("c", List.of(obj("cl", "FFD700", "msg", text)), "user_info", user, "gift_icon_2x", "");
            case "cr.lk": return obj("uid", uid, "c", text);
            case "live.sytato.chat": return obj("message", obj("content", text, "color", "FFFFFF"), "user_profile", user);
            case "c.welcome": case "c.visitor.welcome": return obj("user_info", user, "message", line);
            case "cr.sys": return obj("c", text);
            case "c.sm.jr": return obj("url", "", "content", text);
            case "c.kick": case "c.cf": return obj("message", line);
            default: throw new IllegalArgumentException("not a public-screen type: " + tp);
        }
    }

    private static JsonObject obj(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            o.add((String) keyValues[i], GSON.toJsonTree(keyValues[i + 1]));
        }
        return o;
    }
}
