/*
 * Keeps one static, ordered list of app components and drives their startup: start() sorts them,
 * stores that order and then walks the whole list once per creation phase. dispatchEvent() later
 * fans events out over a copy of the list. The per-hook dispatch methods only write a debug line
 * naming the component and the step, and call no hook. start() and getComponents() share one lock,
 * so a reader never sees the list half replaced.
 */
package app.component.core.lifecycle;

import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.log.AppLog;

/**
 * Runs the app's components: start() orders them by priority, highest first, and runs their
 * creation hooks; dispatchEvent() hands an app-wide event to each. The dispatch* calls the
 * components make from their hooks are recorded in the log.
 */
public final class ComponentDispatcher {
    private static final String TAG = "ComponentDispatcher";
    /**
     * Filled only by start(), which replaces any previous contents; other code reads it through
     * the copies getComponents() returns.
     */
    private static final List<AppComponent> components = new ArrayList<>();

    private ComponentDispatcher() {
    }

    public static synchronized void start(Application app, AppComponent... list) {
        List<AppComponent> sorted = new ArrayList<>(Arrays.asList(list));
        // Descending priority: a component with priority 10 runs before one with 5. List.sort is
        // stable, so components with equal priority keep the order they were passed in.
        sorted.sort((a, b) -> Short.compare(b.getPriority(), a.getPriority()));
        components.clear();
        components.addAll(sorted);
        // Each phase finishes for every component before the next begins, so any beforeAppCreate
        // can rely on all attachBaseContext calls having run. The Application itself is passed as
        // the base context.
        for (AppComponent component : sorted) {
            component.attachBaseContext(app);
        }
        for (AppComponent component : sorted) {
            component.beforeAppCreate(app);
        }
        for (AppComponent component : sorted) {
            component.afterAppCreate(app);
        }
    }

    public static synchronized List<AppComponent> getComponents() {
        return new ArrayList<>(components);
    }

    /**
     * Iterates a snapshot taken under the lock, so a start() running at the same time does not
     * disturb this loop. An exception thrown by one onEvent stops delivery to the components after
     * it.
     */
    public static void dispatchEvent(String event, Object... args) {
        for (AppComponent component : getComponents()) {
            component.onEvent(event, args);
        }
    }

    /**
     * The name comes from the component's runtime class, giving a line such as "SomeComponent
     * onStart".
     */
    private static void record(AppComponent component, String step) {
        AppLog.debug(TAG, "{} {}", component.getClass().getSimpleName(), step);
    }

    public static void dispatchAttachBaseContext(AppComponent component, Context base) {
        record(component, "attachBaseContext");
    }

    public static void dispatchAfterAppCreate(AppComponent component, Application app) {
        record(component, "afterAppCreate");
    }

    public static void dispatchOnStart(AppComponent component) {
        record(component, "onStart");
    }

    public static void dispatchOnStop(AppComponent component) {
        record(component, "onStop");
    }

    public static void dispatchResume(AppComponent component) {
        record(component, "onResume");
    }

    public static void dispatchPause(AppComponent component) {
        record(component, "onPause");
    }

    public static void dispatchOnDestroy(AppComponent component) {
        record(component, "onDestroy");
    }

    public static void dispatchEnterForeground(AppComponent component) {
        record(component, "onEnterForeground");
    }

    public static void dispatchEnterBackground(AppComponent component) {
        record(component, "onEnterBackground");
    }

    public static void dispatchLowMemory(AppComponent component) {
        record(component, "onAppLowMemory");
    }

    public static void dispatchTrimMemory(AppComponent component) {
        record(component, "onAppTrimMemory");
    }

    public static void dispatchTerminate(AppComponent component) {
        record(component, "onAppTerminate");
    }

    public static void dispatchModuleLoad(AppComponent component) {
        record(component, "onModuleLoad");
    }

    public static void dispatchModuleUnload(AppComponent component) {
        record(component, "onModuleUnload");
    }

    public static void dispatchModuleExit(AppComponent component) {
        record(component, "onModuleExit");
    }
}
