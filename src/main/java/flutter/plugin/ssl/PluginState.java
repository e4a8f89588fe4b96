package flutter.plugin.ssl;

import android.content.Context;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.PluginRegistry;

/** Where the plugin finds its assets: the v1 registrar, else the v2 engine's asset names. */
public class PluginState {
    public static PluginRegistry.Registrar registrar;
    public static FlutterPlugin.FlutterAssets flutterAssets;
    /**
     * Static fields, so the last plugin attached sets them for every reader.
     */
    public static Context context;
}
