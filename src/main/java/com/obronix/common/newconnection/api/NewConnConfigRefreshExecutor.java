/*
 * Stores a session and a config URL, and later hands both to ConfigRefresher. The two methods
 * share the instance lock, so start never sees half of an update. Calling start before setConnData
 * passes a null url and session 0.
 */
package com.obronix.common.newconnection.api;

import app.connection.refresh.ConfigRefresher;
import platform.env.AppEnvironment;

/**
 * ConfigRefresher.start in two steps: setConnData keeps the session and config URL,
 * startRefreshConfig starts polling them.
 */
public class NewConnConfigRefreshExecutor {
    private static final NewConnConfigRefreshExecutor INSTANCE = new NewConnConfigRefreshExecutor();
    private long session;
    private String url;

    public static NewConnConfigRefreshExecutor getInstance() {
        return INSTANCE;
    }

    public synchronized void setConnData(long session, String url) {
        this.session = session;
        this.url = url;
    }

    public synchronized void startRefreshConfig() {
        ConfigRefresher.getInstance().start(AppEnvironment.getInstance().getApplication(), url, session);
    }
}
