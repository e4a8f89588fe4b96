package com.quavatro.ingkee.autotrack.monitor.biz;

import android.view.View;

import com.quavatro.ingkee.autotrack.utils.AutoTrackLogger;

import java.lang.reflect.Field;

/**
 * Reads a view's click listener, which View keeps in its hidden ListenerInfo.
 */
public class TrackReflector {
    private static final TrackReflector sInstance = new TrackReflector();

    public static TrackReflector getInstance() {
        return sInstance;
    }

    /**
     * Null when the view has none or the hidden members cannot be reached.
     */
    public View.OnClickListener getOnClickListener(View view) {
        try {
            // Looked up on every call, not cached.
            Field infoField = View.class.getDeclaredField("mListenerInfo");
            infoField.setAccessible(true);
            Object info = infoField.get(view);
            // A null ListenerInfo means no listener of any kind was set on the view.
            if (info == null) {
                return null;
            }
            // Looked up on the runtime class of the info object.
            Field listener = info.getClass().getDeclaredField("mOnClickListener");
            listener.setAccessible(true);
            return (View.OnClickListener) listener.get(info);
        } catch (Throwable t) {
            AutoTrackLogger.e(t.toString());
            return null;
        }
    }

    /**
     * Uses the public API; setting a listener needs no reflection.
     */
    public void setOnClickListener(View view, View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }
}
