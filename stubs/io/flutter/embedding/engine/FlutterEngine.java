// Stand-in for the Flutter embedding (no engine here): owns the DartExecutor, plugins, textures, platform views and activity attachment.
package io.flutter.embedding.engine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.PluginRegistry;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.PluginRegistry.NewIntentListener;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;
import io.flutter.plugin.platform.PlatformViewRegistry;
import io.flutter.view.TextureRegistry;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Holds one plugin registry, a message executor, texture and platform-view registries and at most
 * one attached activity, and keeps the last constructed engine in a static field until destroy
 * clears it. Unlike Flutter's FlutterEngine, it runs no Dart code and loads no native library, and
 * activity attach and platform-view creation are direct public calls here instead of going through
 * an activity control surface and a platform views controller.
 */
public class FlutterEngine {
    /**
     * Flutter's FlutterEngine has no such static accessor; with several live engines, only the
     * newest is reachable through it.
     */
    private static volatile FlutterEngine current;

    private final Context context;
    private final DartExecutor dartExecutor = new DartExecutor();
    private final Plugins plugins = new Plugins();
    private final Textures textures = new Textures();
    private final PlatformViews platformViews = new PlatformViews();
    private final FlutterPlugin.FlutterPluginBinding pluginBinding;
    private Activity activity;
    private ActivityBinding activityBinding;
    private boolean detachedForConfigChanges;

    /**
     * Unlike Flutter, which by default registers the generated plugins when an engine is built,
     * this constructor adds none, so a plugin exists only once getPlugins().add is called.
     */
    public FlutterEngine(Context context) {
        this.context = context;
        Context app = context.getApplicationContext();
        this.pluginBinding = new FlutterPlugin.FlutterPluginBinding(app != null ? app : context, this,
                dartExecutor, textures, platformViews, name -> "flutter_assets/" + name);
        current = this;
    }

    /** The most recently constructed engine that has not been destroyed, or null. */
    public static FlutterEngine current() {
        return current;
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public PluginRegistry getPlugins() {
        return plugins;
    }

    // ---- activity control ----

    /** Attaches to the activity (detaching from a previous one); after detachFromActivityForConfigChanges() plugins get onReattached... instead. */
    public void attachToActivity(Activity activity) {
        boolean reattach = detachedForConfigChanges;
        detachedForConfigChanges = false;
        if (this.activity != null) detachFromActivity();
        this.activity = activity;
        this.activityBinding = new ActivityBinding(activity);
        for (FlutterPlugin p : plugins.snapshot()) {
            if (!(p instanceof ActivityAware)) continue;
            if (reattach) ((ActivityAware) p).onReattachedToActivityForConfigChanges(activityBinding);
            else ((ActivityAware) p).onAttachedToActivity(activityBinding);
        }
    }

    public void detachFromActivityForConfigChanges() {
        if (activity == null) return;
        for (FlutterPlugin p : plugins.snapshot()) {
            if (p instanceof ActivityAware) ((ActivityAware) p).onDetachedFromActivityForConfigChanges();
        }
        activity = null;
        activityBinding = null;
        detachedForConfigChanges = true;
    }

    public void detachFromActivity() {
        detachedForConfigChanges = false;
        if (activity == null) return;
        for (FlutterPlugin p : plugins.snapshot()) {
            if (p instanceof ActivityAware) ((ActivityAware) p).onDetachedFromActivity();
        }
        activity = null;
        activityBinding = null;
    }

    /** Delivers the intent to every NewIntentListener of the current activity binding; true if any consumed it. */
    public boolean onNewIntent(Intent intent) {
        ActivityBinding b = activityBinding;
        if (b == null) return false;
        boolean consumed = false;
        for (NewIntentListener l : new ArrayList<>(b.newIntentListeners)) {
            consumed |= l.onNewIntent(intent);
        }
        return consumed;
    }

    /** Detaches activity and plugins, disposes platform views and releases textures. */
    public void destroy() {
        detachFromActivity();
        for (FlutterPlugin p : plugins.snapshot()) p.onDetachedFromEngine(pluginBinding);
        plugins.byClass.clear();
        for (Integer id : new ArrayList<>(platformViews.views.keySet())) disposePlatformView(id);
        for (TextureEntry e : new ArrayList<>(textures.entries.values())) e.release();
        if (current == this) current = null;
    }

    // ---- platform views (driven by the Dart side) ----

    /** Creates a view through the factory registered for viewType, with the attached activity (else the engine context) as context. */
    public PlatformView createPlatformView(String viewType, int id, Object creationParams) {
        // Flutter's platform views controller also refuses an unregistered type and a reused id,
        // but there the request arrives from Dart over a channel, not as a call on the engine.
        PlatformViewFactory factory = platformViews.factories.get(viewType);
        if (factory == null) throw new IllegalArgumentException("Unknown platform view type: " + viewType);
        if (platformViews.views.containsKey(id)) throw new IllegalStateException("Platform view id already in use: " + id);
        PlatformView view = factory.create(activity != null ? activity : context, id, creationParams);
        platformViews.views.put(id, view);
        return view;
    }

    public PlatformView getPlatformView(int id) {
        return platformViews.views.get(id);
    }

    /** Disposes and forgets the view; unknown ids are ignored. */
    public void disposePlatformView(int id) {
        PlatformView view = platformViews.views.remove(id);
        if (view != null) view.dispose();
    }

    // ---- implementations ----

    private final class Plugins implements PluginRegistry {
        final Map<Class<? extends FlutterPlugin>, FlutterPlugin> byClass = new LinkedHashMap<>();

        @Override
        public void add(FlutterPlugin plugin) {
            if (byClass.containsKey(plugin.getClass())) return;
            byClass.put(plugin.getClass(), plugin);
            plugin.onAttachedToEngine(pluginBinding);
            if (plugin instanceof ActivityAware && activityBinding != null) {
                ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
            }
        }

        @Override
        public boolean has(Class<? extends FlutterPlugin> pluginClass) {
            return byClass.containsKey(pluginClass);
        }

        @Override
        public FlutterPlugin get(Class<? extends FlutterPlugin> pluginClass) {
            return byClass.get(pluginClass);
        }

        ArrayList<FlutterPlugin> snapshot() {
            return new ArrayList<>(byClass.values());
        }
    }

    private static final class ActivityBinding implements ActivityPluginBinding {
        final Activity activity;
        final Set<NewIntentListener> newIntentListeners = new LinkedHashSet<>();

        ActivityBinding(Activity activity) { this.activity = activity; }

        @Override public Activity getActivity() { return activity; }

        @Override public void addOnNewIntentListener(NewIntentListener l) { newIntentListeners.add(l); }

        @Override public void removeOnNewIntentListener(NewIntentListener l) { newIntentListeners.remove(l); }
    }

    private static final class PlatformViews implements PlatformViewRegistry {
        final Map<String, PlatformViewFactory> factories = new HashMap<>();
        final Map<Integer, PlatformView> views = new LinkedHashMap<>();

        @Override
        public boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory) {
            if (factories.containsKey(viewTypeId)) return false;
            factories.put(viewTypeId, factory);
            return true;
        }
    }

    private static final class Textures implements TextureRegistry {
        final Map<Long, TextureEntry> entries = new LinkedHashMap<>();
        long nextId = 1;

        @Override
        public SurfaceTextureEntry createSurfaceTexture() {
            TextureEntry e = new TextureEntry(this, nextId++, new SurfaceTexture(false));
            entries.put(e.id, e);
            return e;
        }
    }

    private static final class TextureEntry implements TextureRegistry.SurfaceTextureEntry {
        final Textures owner;
        final long id;
        final SurfaceTexture texture;
        boolean released;

        TextureEntry(Textures owner, long id, SurfaceTexture texture) {
            this.owner = owner;
            this.id = id;
            this.texture = texture;
        }

        @Override public SurfaceTexture surfaceTexture() { return texture; }

        @Override public long id() { return id; }

        @Override
        public void release() {
            if (released) return;
            released = true;
            texture.release();
            owner.entries.remove(id);
        }
    }
}
