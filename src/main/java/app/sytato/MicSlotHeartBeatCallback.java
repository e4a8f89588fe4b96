/*
 * Receives the outcome of heartbeats for one pushing mic slot, created by MicSlotManager whenever
 * a slot starts pushing. Both outcomes are only logged, with the slot number on success; nothing
 * is retried or sent to Flutter.
 */
package app.sytato;

import android.util.Log;

import app.sytato.room.stream.listener.ResultCallback;

public class MicSlotHeartBeatCallback implements ResultCallback {

    private static final String TAG = "MicSlotManager";

    public final MicSlotManager manager;
    public final int slot;

    public MicSlotHeartBeatCallback(MicSlotManager manager, int slot) {
        this.manager = manager;
        this.slot = slot;
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        Log.d(TAG, "heartBeat onError :" + errorMessage);
    }

    @Override
    public void onSuccess() {
        Log.d(TAG, "heartBeat onSuccess :" + "slot---" + this.slot);
    }
}
