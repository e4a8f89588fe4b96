/*
 * Hands out key-bound handles over one SharedPreferences file named "disk_cache" in private mode.
 * read falls back to the handle's default, and write and clear edit through apply.
 */
package shared.platform.lib.base.utils.io;

import android.content.Context;
import android.content.SharedPreferences;

import com.obronix.common.baselibcomponent.util.NvwaGlobalContext;

/**
 * Text caches kept on disk (the app's SharedPreferences) under a key; until written, a cache
 * reads as its default value.
 */
public class DiskCacheFactory {
    public static DiskCache create(String key, String defaultValue) {
        return new DiskCache(key, defaultValue);
    }

    public static class DiskCache {
        private final String key;
        private final String defaultValue;

        /**
         * Package-private, so instances come from create.
         */
        DiskCache(String key, String defaultValue) {
            this.key = key;
            this.defaultValue = defaultValue;
        }

        /**
         * Looked up on every call, so the global app context must be set before any read, write or
         * clear, but not before create.
         */
        private SharedPreferences prefs() {
            return NvwaGlobalContext.getAppContext().getSharedPreferences("disk_cache", Context.MODE_PRIVATE);
        }

        public String read() {
            return prefs().getString(key, defaultValue);
        }

        public void write(String value) {
            // apply updates memory at once and persists in the background, so an immediate read
            // sees the new value.
            prefs().edit().putString(key, value).apply();
        }

        public void clear() {
            // After clear, read returns defaultValue again.
            prefs().edit().remove(key).apply();
        }
    }
}
