package com.maila.buylive;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import androidx.fragment.app.Fragment;
import app.privacy.PrivacyDialog;
import com.example.fluttermedia.FluttermediaPlugin;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import live.flutter.plugin.LiveSdkDelegate;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The Dart side as the run command and the tests play it: start the app, call channels, collect what the app sends. */
public class DartSide implements DartExecutor.DartListener {
    /** What one call got back: kind is success, error or notImplemented; null while unanswered. */
    public static class Reply implements MethodChannel.Result {
        /**
         * kind is volatile and written last in each method, so a thread that reads a non-null kind
         * also sees value, code and message.
         */
        public volatile String kind;
        public Object value;
        public String code;
        public String message;

        @Override public void success(Object result) { value = result; kind = "success"; }
        @Override public void error(String code, String message, Object details) {
            this.code = code; this.message = message; value = details; kind = "error";
        }
        /**
         * Leaves value, code and message null.
         */
        @Override public void notImplemented() { kind = "notImplemented"; }
    }

    /** Every message the app sent to Dart, in order: {channel, method or "event", arguments}. */
    public final List<Object[]> received = new ArrayList<>();
    public ActivityController<LaunchActivity> launcher;
    public ActivityController<MainActivity> main;

    /** Starts the launcher as the system would; the consent dialog shows unless accepted before. */
    public LaunchActivity launch() {
        // setup runs create, start and resume; idle then runs posted work such as showing the
        // dialog.
        launcher = Robolectric.buildActivity(LaunchActivity.class).setup();
        idle();
        return launcher.get();
    }

    public PrivacyDialog dialog() {
        // The tag is used as it stands. Returns null when the dialog is not showing.
        Fragment f = launcher.get().getSupportFragmentManager().findFragmentByTag("private_dailog");
        return (PrivacyDialog) f;
    }

    public void click(int viewId) {
        // The dialog must be showing, or this throws.
        View button = dialog().requireView().findViewById(viewId);
        button.performClick();
        idle();
    }

    /** Starts MainActivity from the launcher's start intent and listens on every event channel. */
    public MainActivity startMain() {
        // Each test is a new app process: the live plugins' process-wide state starts empty.
        LiveSdkDelegate.getInstance().initialized = false;
        LiveSdkDelegate.getInstance().textureManager = null;
        LiveSdkDelegate.getInstance().effectsManager = null;
        LiveSdkDelegate.getInstance().handlers.clear();
        FluttermediaPlugin.Companion.getHandlers().clear();
        // This must be the MainActivity intent; printStarted leaves it unconsumed for this reason.
        android.content.Intent next = shadowOf(launcher.get()).getNextStartedActivity();
        main = Robolectric.buildActivity(MainActivity.class, next).setup();
        DartExecutor dart = engine().getDartExecutor();
        // The listener is set before listening, so events sent as soon as a channel is listened to
        // are recorded.
        dart.setDartListener(this);
        for (String channel : dart.eventChannels()) dart.listen(channel);
        idle();
        return main.get();
    }

    /** Platform views Dart created, and the TextureViews in them the screen has shown. */
    private final List<PlatformView> views = new ArrayList<>();
    /**
     * Keeps each TextureView from getting onSurfaceTextureAvailable more than once, though show
     * runs after every poll.
     */
    private final Set<TextureView> shown = new HashSet<>();

    public PlatformView createView(String type, int id, Object params) {
        PlatformView view = engine().createPlatformView(type, id, params);
        views.add(view);
        idle();
        show(view.getView());
        return view;
    }

    /** What the device's screen does for a platform view on it: each TextureView gets its SurfaceTexture once (Robolectric draws nothing). */
    private void show(View v) {
        if (v instanceof TextureView && ((TextureView) v).getSurfaceTextureListener() != null && shown.add((TextureView) v)) {
            ((TextureView) v).getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(false), 720, 1280);
        }
        // Walks every child, so TextureViews nested at any depth are found.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) show(((ViewGroup) v).getChildAt(i));
    }

    public FlutterEngine engine() {
        return main.get().getFlutterEngine();
    }

    /** Calls a method as Dart would and waits for the answer, running the main looper meanwhile. */
    public Reply call(String channel, String method, Object args, long timeoutMs) {
        Reply reply = new Reply();
        engine().getDartExecutor().callFromDart(channel, method, args, reply);
        long end = System.currentTimeMillis() + timeoutMs;
        // One drain before waiting, so a reply posted straight away needs no sleep.
        idle();
        while (reply.kind == null && System.currentTimeMillis() < end) {
            pause(10);
            idle();
            // Views are walked on every round because they may add TextureViews while the call
            // runs.
            for (PlatformView view : views) show(view.getView());
        }
        for (PlatformView view : views) show(view.getView());
        idle();
        return reply;
    }

    public Reply call(String channel, String method, Object args) {
        return call(channel, method, args, 5000);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Restores the interrupt flag that sleep cleared.
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public void onInvokeMethod(String channel, String method, Object arguments) {
        received.add(new Object[] {channel, method, arguments});
    }

    @Override
    public void onEvent(String channel, Object event) {
        received.add(new Object[] {channel, "event", event});
    }
}
