package app.component.core.lifecycle;

import android.app.Application;
import android.content.Context;

/**
 * A part of the app that the start builds and runs: ordered by priority (highest first), it gets
 * attachBaseContext, then beforeAppCreate (where it registers its services), then afterAppCreate.
 * The other hooks are optional.
 */
public interface AppComponent {
    /**
     * Compared as a signed short, so a higher value runs each creation hook earlier. Equal
     * priorities keep the order they were passed in, because List.sort is stable.
     */
    short getPriority();

    /**
     * Runs only after every component's attachBaseContext has finished.
     */
    void beforeAppCreate(Application app);

    void afterAppCreate(Application app);

    void attachBaseContext(Context base);

    default void onStart() {}

    default void onStop() {}

    default void onResume() {}

    default void onPause() {}

    default void onDestroy() {}

    default void onEnterForeground() {}

    default void onEnterBackground() {}

    default void onAppLowMemory() {}

    default void onAppTrimMemory() {}

    default void onAppTerminate() {}

    default void onModuleLoad() {}

    default void onModuleUnload() {}

    default void onModuleExit() {}

    /** App-wide events such as "afterLogin" and "afterLogout". */
    default void onEvent(String event, Object... args) {}
}
