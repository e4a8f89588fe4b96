/*
 * Stores the app key in the private SharedPreferences file nvwa_network_common. The file is opened
 * once when the class initializes, so NetworkContextHolder must already hold a context by then.
 */
package com.obronix.common.network.api;

import android.content.Context;
import android.content.SharedPreferences;

import network.NetworkContextHolder;

public class NetworkCommonStorage {

    public static SharedPreferences sp =
            NetworkContextHolder.getContext().getSharedPreferences("nvwa_network_common",
                    Context.MODE_PRIVATE);

    public static final String PREF_APP_KEY = "app_key";

    public static String getAppKey() {
        // Returns an empty string until setAppKey has run.
        return sp.getString(PREF_APP_KEY, "");
    }

    public static void setAppKey(String key) {
        // apply writes to disk in the background.
        sp.edit().putString(PREF_APP_KEY, key).apply();
    }
}
