package com.quavatro.ingkee.autotrack.monitor.biz;

import android.view.View;

import com.quavatro.ingkee.autotrack.utils.AutoTrackLogger;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * After a click, gives tracking delegates to the views of the other windows on screen (dialogs and
 * popups the click may have opened). The window list is WindowManagerGlobal's hidden mViews.
 */
public class AutoClickInterceptor {
    public void trackWindowManagerView(final View clicked) {
        if (clicked == null) {
            return;
        }
        // Deferred to a later message on TrackIntegrator's handler, by which time windows opened
        // by the click may be in the list.
        TrackIntegrator.myHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Class<?> global = Class.forName("android.view.WindowManagerGlobal");
                    Object instance = global.getMethod("getInstance").invoke(null);
                    Field views = global.getDeclaredField("mViews");
                    views.setAccessible(true);
                    View own = clicked.getRootView();
                    // The list is copied first because the live list can change while delegates
                    // are added.
                    for (Object root : new ArrayList<>((List<?>) views.get(instance))) {
                        // Skips the clicked view's own window and any entry that is not a View.
                        if (root != own && root instanceof View) {
                            TrackIntegrator.getInstance().addDelegate((View) root, ((View) root).getContext().getClass().getName());
                        }
                    }
                } catch (Throwable t) {
                    AutoTrackLogger.e(t.toString());
                }
            }
        });
    }
}
