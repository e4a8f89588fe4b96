package com.quavatro.ingkee.autotrack.monitor.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page visit: its timing, the clicks made on it and the referrer chain "previous->current".
 */
public class BehaviorModel implements Serializable {
    public PageModel pageModel;
    /**
     * May be null; AutoTrackManager counts null as zero clicks.
     */
    public ArrayList<ClickModel> clickModels;
    public String refer;
}
