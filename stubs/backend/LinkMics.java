// Stand-in for the app's backend (HTTP API): the link-mic part of the server's state.
package backend;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/** Each live's mic slots: who is on which slot (slot 0 is the anchor's), applications and invitations. */
public class LinkMics {
    public static class Live {
        public final long liveId;
        public final long anchor;
        public final String room;
        public final int slots;
        /** slot to the uid on it. */
        public final Map<Integer, Long> seats = new TreeMap<>();
        /** applicant uid to the slot applied for, in order. */
        public final Map<Long, Integer> applications = new LinkedHashMap<>();
        /** invitee uid to the slot offered. */
        public final Map<Long, Integer> invitations = new LinkedHashMap<>();

        Live(long liveId, long anchor, String room, int slots) {
            this.liveId = liveId;
            this.anchor = anchor;
            this.room = room;
            this.slots = slots;
            seats.put(0, anchor);
        }

        public Integer slotOf(long uid) {
            for (Map.Entry<Integer, Long> e : seats.entrySet()) {
                if (e.getValue() == uid) {
                    return e.getKey();
                }
            }
            return null;
        }
    }

    private final Map<Long, Live> lives = new ConcurrentHashMap<>();

    /** Opens (or reopens, emptied) a live with slots 0..slots-1; the anchor takes slot 0. */
    public Live open(long liveId, long anchor, String room, int slots) {
        Live live = new Live(liveId, anchor, room, slots);
        lives.put(liveId, live);
        return live;
    }

    public Live live(long liveId) {
        return lives.get(liveId);
    }
}
