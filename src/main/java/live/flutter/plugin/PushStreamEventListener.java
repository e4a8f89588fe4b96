/*
 * Turns push-stream player events into numbered codes tagged with this stream's slot and texture
 * id. Each one is posted to the main thread, where StreamEventTask sends it to Dart as
 * "onStreamEventCallback". The codes are 0 for first frame, 1 for buffering, 2 for resumed, 3 for
 * poor Wi-Fi and 4 for video size.
 */
package live.flutter.plugin;

import com.google.gson.JsonObject;
import com.obronix.common.livesdkcomponent.listener.InternalLivePushStreamEventListener;

import app.util2.MainThreadRunner;

public class PushStreamEventListener extends InternalLivePushStreamEventListener {
    public int slot;
    /**
     * slot and textureId are read when each payload is built, so changing them changes every later
     * payload.
     */
    public long textureId;

    public PushStreamEventListener(int slot, long textureId) {
        this.slot = slot;
        this.textureId = textureId;
    }

    public final JsonObject createEventPayload(int eventCode) {
        JsonObject object = new JsonObject();
        object.addProperty("slot", slot);
        object.addProperty("textureId", textureId);
        object.addProperty("eventCode", eventCode);
        return object;
    }


    @Override
    public void onFirstVideoFrame() {
        JsonObject object = createEventPayload(0);
        dispatchEvent(object);

    }

    @Override
    public void onGetVideoWH(int width, int height) {
        JsonObject extraObj = new JsonObject();
        extraObj.addProperty("width", width);
        extraObj.addProperty("height", height);

        // Example: slot 1, texture 5 and a 720x1280 frame give
        // {"slot":1,"textureId":5,"eventCode":4,"extra":{"width":720,"height":1280}}.
        JsonObject object = createEventPayload(4);
        object.add("extra", extraObj);

        dispatchEvent(object);
    }

    @Override
    public void onStreamBuffering() {
        dispatchEvent(createEventPayload(1));
    }

    @Override
    public void onStreamContinue() {
        dispatchEvent(createEventPayload(2));
    }

    @Override
    public void onWifiQulityBad() {
        dispatchEvent(createEventPayload(3));
    }


    public final void dispatchEvent(JsonObject object) {
        // Whatever thread the SDK calls back on, the channel send happens on the main thread.
        MainThreadRunner.runOnMainThread(new StreamEventTask(this, object));
    }

}
