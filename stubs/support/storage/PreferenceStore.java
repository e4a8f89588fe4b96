// Stand-in for the base library's PreferenceStore (not on Maven Central): a named SharedPreferences file; BeautyManager only opens it.
package support.storage;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {
    public final SharedPreferences preferences;

    public PreferenceStore(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
