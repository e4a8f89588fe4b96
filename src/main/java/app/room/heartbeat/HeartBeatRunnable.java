/*
 * Runs one tick of the heartbeat loop: unless the owner is stopped, it sends a heartbeat and
 * reposts the owner's task after intervalSeconds, so 10 gives 10000 ms, and the loop continues
 * until stop.
 */
package app.room.heartbeat;

public class HeartBeatRunnable implements Runnable{
    public final RoomHeartBeat roomHeartBeat;
    public final int intervalSeconds;

    public HeartBeatRunnable(RoomHeartBeat roomHeartBeat, int intervalSeconds) {
        this.roomHeartBeat = roomHeartBeat;
        this.intervalSeconds = intervalSeconds;
    }

    @Override
    public void run() {
        if(roomHeartBeat.isStopped()){
            return;
        }

        roomHeartBeat.sendHeartBeat();

        roomHeartBeat.getHandler().postDelayed(roomHeartBeat.getHeartBeatTask(), intervalSeconds * 1000);
    }
}
