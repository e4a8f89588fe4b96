package support.storage;

import android.content.Context;
import android.content.SharedPreferences;

/** One named preferences file of the app. */
public class PreferenceStore {
    public final SharedPreferences preferences;

    public PreferenceStore(Context context, String name) {
        // MODE_PRIVATE: only this app can read the file.
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
