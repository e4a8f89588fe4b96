package com.quavatro.ingkee.autotrack.monitor.model;

import java.io.Serializable;

/**
 * One click on a native view, with its xpaths and the page it was made on.
 */
public class ClickModel implements Serializable {
    /**
     * Sent unchanged as click_time.
     */
    public long clickTime;
    public String fullPath;
    public String simplePath;
    public String pageName;
}
