/*
 * Holds one default-configured Gson, built when the class loads and returned to every caller; one
 * Gson instance can be shared across threads.
 */
package com.obronix.common.baselibcomponent.utils;

import com.google.gson.Gson;

/**
 * The shared Gson instance.
 */
public class GsonManager {
    private static final Gson GSON = new Gson();

    public static Gson getInstance() {
        return GSON;
    }
}
