/*
 * Each call opens the private preferences file again through the global application context, so
 * every method needs NvwaGlobalContext to be set first. Setters use apply: the new value is
 * readable at once, and the disk write happens asynchronously.
 */
package com.obronix.common.serviceinfo;

import android.content.Context;
import android.content.SharedPreferences;

import com.obronix.common.baselibcomponent.util.NvwaGlobalContext;

/**
 * The service-info settings: the environment (1 public, 2 test), the hosts that relative URLs are
 * joined to, the update URLs that override the built-in backup addresses, and the app key.
 */
public class ServiceInfoStorage {
    public static final int PUBLIC_ENV = 1;
    public static final int TEST_ENV = 2;

    private static SharedPreferences prefs() {
        return NvwaGlobalContext.getAppContext().getSharedPreferences("service_info_storage", Context.MODE_PRIVATE);
    }

    public static int getPublicEnv() {
        // With nothing stored, the public environment is used.
        return prefs().getInt("public_env", PUBLIC_ENV);
    }

    public static void setPublicEnv(int env) {
        prefs().edit().putInt("public_env", env).apply();
    }

    public static String getTestHost() {
        return prefs().getString("test_host", "http://testapi.host.example");
    }

    public static void setTestHost(String host) {
        prefs().edit().putString("test_host", host).apply();
    }

    public static String getPublicHost() {
        return prefs().getString("public_host", "https://service.host.example");
    }

    public static void setPublicHost(String host) {
        prefs().edit().putString("public_host", host).apply();
    }

    public static String getTestUrl() {
        return prefs().getString("test_url", "");
    }

    public static void setTestUrl(String url) {
        prefs().edit().putString("test_url", url).apply();
    }

    public static String getPublicUrl() {
        return prefs().getString("public_url", "");
    }

    public static void setPublicUrl(String url) {
        prefs().edit().putString("public_url", url).apply();
    }

    public static String getAppKey() {
        // This class has no setter for it; an unset key reads as "".
        return prefs().getString("app_key", "");
    }
}
