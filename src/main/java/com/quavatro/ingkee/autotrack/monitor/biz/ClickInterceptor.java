package com.quavatro.ingkee.autotrack.monitor.biz;

import android.view.View;
import android.widget.AdapterView;

/**
 * Offered each tracked click; returning true consumes it, so the original listener is not called.
 */
public interface ClickInterceptor {
    boolean onClick(View view);

    /**
     * Same contract as onClick, for AdapterView item clicks.
     */
    boolean onItemClick(AdapterView<?> parent, View view, int position, long id);
}
