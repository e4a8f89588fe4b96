/*
 * Drives a repeating room heartbeat on the main thread. start posts a HeartBeatRunnable, which
 * sends a connection message through RoomService and reposts itself; stop sets a flag and removes
 * the pending post. The interval is static and shared by all instances: the constructor writes it
 * directly, while setInterval and start accept only values above 1.
 */
package app.room.heartbeat;

import android.os.Handler;
import android.os.Looper;

import com.obronix.common.roomcomponent.api.RoomService;
import com.obronix.common.roomcomponent.room.heartbeat.RoomHeartBeatParam;

import app.log.AppLog;
import app.kit.base.service.ServiceLocator;

public class RoomHeartBeat {
    public static int interval = 10;
    public RoomHeartBeatParam param;
    public Runnable heartBeatTask;
    public Handler handler;
    public boolean stopped;

    public RoomHeartBeat(int heartBeatInterval, long roomId, String chatId) {
        interval = heartBeatInterval;
        param = new RoomHeartBeatParam(roomId, chatId);
        handler = new Handler(Looper.getMainLooper()) ;
        // The runnable keeps the interval it is built with, so its repost delay stays fixed even
        // if setInterval later changes the static value.
        heartBeatTask = new HeartBeatRunnable(this, interval);
    }

    public static void setInterval(int interval) {
        if(interval > 1) {
            AppLog.info("RoomHeartBeat", "setInterval interval:" + interval, new Object[0]);
            RoomHeartBeat.interval = interval;
        }else{
            AppLog.info("RoomHeartBeat", "setInterval fail interval:" + interval, new Object[0]);
        }
    }

    public void start(){
        if(interval > 1) {
            AppLog.info("RoomHeartBeat", "start send room heartbeat interval:" + interval, new Object[0]);
            stopped = false;
            // Posting sends the first heartbeat on the next main-loop turn instead of after a full
            // interval.
            handler.post(heartBeatTask);
        }else{
            AppLog.info("RoomHeartBeat", "start send room heartbeat fail interval:" + interval, new Object[0]);
        }
    }

    public void stop(){
        AppLog.info("RoomHeartBeat", "stop send room heartbeat", new Object[0]);
        // The flag covers a tick that is already running when removeCallbacks is called, which
        // would otherwise repost itself.
        stopped = true;
        handler.removeCallbacks(heartBeatTask);
    }

    public final void sendHeartBeat() {
        AppLog.info("RoomHeartBeat", "send room heartbeat", new Object[0]);
        // Converts to seconds by integer division, so 12345678 ms becomes 12345.
        param.timestamp = System.currentTimeMillis() / 1000;
        ServiceLocator.getInstance().getService(RoomService.class).sendConnectionMessage("nvwa.cr.c.hbr", param, new HeartBeatCallback(this));
    }

    boolean isStopped() {
        return stopped;
    }

    Runnable getHeartBeatTask() {
        return heartBeatTask;
    }

    Handler getHandler() {
        return handler;
    }
}
