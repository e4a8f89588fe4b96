/*
 * Runnable that finishes a successful startLive on the main thread. Unless the request has already
 * been answered, it registers the publisher's stream in the requested mic slot, then sends the
 * prepared reply map to Flutter and marks the request finished so ErrorReplyTask cannot answer it
 * again.
 */
package app.pushstream.flutter;

import com.obronix.commom.livesdk_plugin.sytato.MicSlotEntity;

import app.sytato.router2.SytaToServices;

import java.util.Map;

public class SuccessReplyTask implements Runnable {
    public final PushStreamPlugin.StartLiveCallback startLiveCallback;
    public final Map replyMap;

    public SuccessReplyTask(PushStreamPlugin.StartLiveCallback startLiveCallback, Map replyMap) {
        this.startLiveCallback = startLiveCallback;
        this.replyMap = replyMap;
    }

    @Override
    public void run() {
        // Reply only once per start request
        if (!PushStreamPlugin.StartLiveCallback.isFinished(startLiveCallback)) {
            // Registration happens only when startLive got a non-empty slots list and the plugin
            // still holds a slot manager when this task runs.
            if (PushStreamPlugin.StartLiveCallback.hasSlots(startLiveCallback)) {
                if (PushStreamPlugin.getSlotManager(startLiveCallback.getPlugin()) != null) {
                    // The entity carries the requested slot index and publish URL, then gets the
                    // live service's current push helper and the plugin's current texture id
                    // before it is stored at that slot index.
                    MicSlotEntity slotEntity = new MicSlotEntity(PushStreamPlugin.StartLiveCallback.getSlotIndex(startLiveCallback),
                            3,
                            PushStreamPlugin.StartLiveCallback.getPublishUrl(startLiveCallback),
                            null);
                    slotEntity.pushHelper = SytaToServices.getInstance().getLiveSdkService().getPushStreamHelperForFlutter();
                    slotEntity.textureId = PushStreamPlugin.getTextureId(startLiveCallback.getPlugin());
                    PushStreamPlugin.getSlotManager(startLiveCallback.getPlugin()).setMicSlot(PushStreamPlugin.StartLiveCallback.getSlotIndex(startLiveCallback), slotEntity);
                }
            }
            // Because the reply comes after slot registration, the Dart side hears of success only
            // once the slot holds this stream.
            PushStreamPlugin.StartLiveCallback.getResult(startLiveCallback).success(replyMap);
            PushStreamPlugin.StartLiveCallback.setFinished(startLiveCallback, true);
        }

    }
}
