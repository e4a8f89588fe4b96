package platform.env;

import android.app.Application;

/**
 * Holds the Application for code that has no Context of its own.
 */
public final class AppEnvironment {
    private static final AppEnvironment INSTANCE = new AppEnvironment();
    /**
     * Volatile so that threads other than the one calling init see the Application. It is null
     * until init runs.
     */
    private volatile Application application;

    public static AppEnvironment getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }
}
