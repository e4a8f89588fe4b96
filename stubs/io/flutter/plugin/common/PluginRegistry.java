// Stand-in for the Flutter embedding (no engine here): legacy plugin registry callback types.
package io.flutter.plugin.common;

import android.content.Context;
import android.content.Intent;

public interface PluginRegistry {
    interface NewIntentListener {
        boolean onNewIntent(Intent intent);
    }

    interface Registrar {
        Context context();

        default String lookupKeyForAsset(String asset) {
            return "flutter_assets/" + asset;
        }

        default String lookupKeyForAsset(String asset, String packageName) {
            return "flutter_assets/packages/" + packageName + "/" + asset;
        }
    }
}
