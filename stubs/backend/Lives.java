// Stand-in for the app's backend: the lives part of the server's state.
package backend;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/** Lives by id: creator, room, push and pull addresses, status (0 prepared, 1 on, 2 stopped), heartbeats. */
public class Lives {
    public static class Live {
        public final String id;
        public final long creator;
        public final String room;
        public final String type;
        public final String shareAddr;
        public volatile String title = "";
        public volatile String pushUrl;
        public volatile String pullUrl;
        /** The address and key last handed out by MEDIA_LOGIC_PUBLISH_ADDR_GET, until reported. */
        public volatile String offeredUrl;
        public volatile String offeredKey;
        public volatile int status;
        public volatile long startTime;
        public volatile long endTime;
        public volatile int peakAudience;
        public final Map<Long, Integer> heartbeats = new ConcurrentHashMap<>();

        Live(String id, long creator, String type, String shareAddrPre) {
            this.id = id;
            this.creator = creator;
            this.type = type;
            this.room = String.valueOf(id);
            this.shareAddr = shareAddrPre + id;
            this.pushUrl = "rtmp://push.example/live/" + id + "?key=k0";
            this.pullUrl = "rtmp://pull.example/live/" + id;
        }
    }

    private final Map<String, Live> lives = new ConcurrentHashMap<>();
    private final AtomicLong next = new AtomicLong(100000);

    public Live prepare(long creator, String type, String shareAddrPre) {
        Live live = new Live(String.valueOf(next.incrementAndGet()), creator, type, shareAddrPre);
        lives.put(live.id, live);
        return live;
    }

    /** The live, or null. */
    public Live get(String id) {
        return id == null ? null : lives.get(id);
    }

    /** The live whose room this is, or null. */
    public Live inRoom(String room) {
        for (Live live : lives.values()) {
            if (live.room.equals(room)) {
                return live;
            }
        }
        return null;
    }
}
