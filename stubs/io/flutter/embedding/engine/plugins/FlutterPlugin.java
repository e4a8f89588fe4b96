// Stand-in for the Flutter embedding (no engine here): plugin lifecycle and the binding given to plugins.
package io.flutter.embedding.engine.plugins;

import android.content.Context;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.platform.PlatformViewRegistry;
import io.flutter.view.TextureRegistry;

/**
 * Plugin attach and detach hooks, plus the binding FlutterEngine passes to each plugin.
 */
public interface FlutterPlugin {
    void onAttachedToEngine(FlutterPluginBinding binding);

    void onDetachedFromEngine(FlutterPluginBinding binding);

    class FlutterPluginBinding {
        private final Context applicationContext;
        private final FlutterEngine flutterEngine;
        private final BinaryMessenger binaryMessenger;
        private final TextureRegistry textureRegistry;
        private final PlatformViewRegistry platformViewRegistry;
        private final FlutterAssets flutterAssets;

        public FlutterPluginBinding(Context applicationContext, FlutterEngine flutterEngine,
                BinaryMessenger binaryMessenger, TextureRegistry textureRegistry,
                PlatformViewRegistry platformViewRegistry, FlutterAssets flutterAssets) {
            this.applicationContext = applicationContext;
            this.flutterEngine = flutterEngine;
            this.binaryMessenger = binaryMessenger;
            this.textureRegistry = textureRegistry;
            this.platformViewRegistry = platformViewRegistry;
            this.flutterAssets = flutterAssets;
        }

        public Context getApplicationContext() { return applicationContext; }

        public FlutterEngine getFlutterEngine() { return flutterEngine; }

        public BinaryMessenger getBinaryMessenger() { return binaryMessenger; }

        public TextureRegistry getTextureRegistry() { return textureRegistry; }

        public PlatformViewRegistry getPlatformViewRegistry() { return platformViewRegistry; }

        public FlutterAssets getFlutterAssets() { return flutterAssets; }
    }

    /**
     * Only the one-argument lookup exists here; Flutter's FlutterAssets also has package-qualified
     * and subpath variants.
     */
    interface FlutterAssets {
        /** Asset path inside the APK's assets: "flutter_assets/" + name. */
        String getAssetFilePathByName(String assetFileName);
    }
}
