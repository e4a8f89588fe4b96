package app.shared.modules.logupload.core.utils;

import android.content.Context;

import java.io.File;

/** Where log upload keeps its scratch files. */
public final class StoragePaths {
    private StoragePaths() {
    }

    /** The app's cache folder for log uploads, made if missing. */
    public static String getStoragePath(Context context) {
        File dir = new File(context.getCacheDir(), "logupload");
        // mkdirs returns false when the folder already exists; the path is returned either way.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
