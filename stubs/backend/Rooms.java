// Stand-in for the app's backend: the rooms part of the server's state.
package backend;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.CopyOnWriteArraySet;

/** Open rooms by id: creator, members (entered by c.jr), admins and forbidden users (uid to the time set, s), kicked users, room heartbeats. */
public class Rooms {
    public static class Room {
        public final String id;
        public final long creator;
        public volatile String title = "";
        /** The room heartbeat interval (s) that c.jr's reply and the room config give. */
        public volatile int heartbeat = 10;
        public final Set<Long> members = new CopyOnWriteArraySet<>();
        public final Map<Long, Long> admins = new ConcurrentSkipListMap<>();
        public final Map<Long, Long> forbidden = new ConcurrentSkipListMap<>();
        public final Set<Long> kicked = new CopyOnWriteArraySet<>();
        public final Map<Long, Integer> heartbeats = new ConcurrentHashMap<>();

        Room(String id, long creator) {
            this.id = id;
            this.creator = creator;
        }

        /** Only the creator and the admins may forbid, kick and set admins. */
        public boolean mayManage(long uid) {
            return uid == creator || admins.containsKey(uid);
        }
    }

    private final Map<String, Room> rooms = new ConcurrentHashMap<>();

    /** Opens the room (as a live start does), or returns it if open. */
    public Room open(String id, long creator) {
        return rooms.computeIfAbsent(id, k -> new Room(k, creator));
    }

    /** The open room, or null. */
    public Room get(String id) {
        return id == null ? null : rooms.get(id);
    }
}
