package live.flutter.plugin;

import com.google.gson.JsonObject;

import live.flutter.plugin.response.FlutterResponses;

import java.util.Map;

public class StreamEventTask implements Runnable {
    public final PushStreamEventListener listener;
    public final JsonObject object;

    public StreamEventTask(PushStreamEventListener listener, JsonObject object) {
        this.listener = listener;
        this.object = object;
    }

    @Override
    public void run() {
        // Runs on the main thread. It wraps the event JSON as a string under "data" and sends it
        // through the singleton delegate.
        Map<String, Object> resp = FlutterResponses.successMap();
        resp.put("data", object.toString());
        LiveSdkDelegate.getInstance().sendEvent("onStreamEventCallback", resp);
    }
}
