package support.util;

import android.view.KeyCharacterMap;
import android.view.KeyEvent;

public class SystemUiUtils {

    /** True when the device has no hardware back key, so navigation is an on-screen bar. */
    public static boolean shouldHideNavigation() {
        // deviceHasKey reports whether any input device offers a BACK key.
        return !KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
    }
}
