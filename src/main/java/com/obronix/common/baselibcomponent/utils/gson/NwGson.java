/*
 * Gives the same shared Gson that GsonManager holds, under another name.
 */
package com.obronix.common.baselibcomponent.utils.gson;

import com.google.gson.Gson;
import com.obronix.common.baselibcomponent.utils.GsonManager;

public class NwGson {
    public static Gson get() {
        return GsonManager.getInstance();
    }
}
