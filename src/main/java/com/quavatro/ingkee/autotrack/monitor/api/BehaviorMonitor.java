/*
 * Declares the contract of a behavior monitor: startMonitor takes one listener for each kind of
 * event (behavior change, page open, page close, click, app background) and stopMonitor ends the
 * watching. notifyPageEvent hands a page event in from outside, setExtBehaviorListener adds one
 * more behavior listener, and getPageInfo reads a PageModel.
 */
package com.quavatro.ingkee.autotrack.monitor.api;

import com.quavatro.ingkee.autotrack.monitor.model.BehaviorModel;
import com.quavatro.ingkee.autotrack.monitor.model.ClickModel;
import com.quavatro.ingkee.autotrack.monitor.model.PageModel;

/**
 * Watches activities for page, click and foreground/background events.
 */
public interface BehaviorMonitor {
    void notifyPageEvent(BehaviorModel eventModel);

    PageModel getPageInfo();

    void setExtBehaviorListener(BehaviorListener listener);

    /**
     * The five listeners are passed together, one per nested listener interface below, so a caller
     * supplies every kind at the start.
     */
    void startMonitor(BehaviorListener behaviorListener, PageOpenListener pageOpenListener, PageCloseListener pageCloseListener,
                      ClickEventListener clickListener, AppBackgroundListener appBackgroundListener);

    void stopMonitor();

    interface BehaviorListener {
        void onBehaviorChange(BehaviorModel model);
    }

    interface PageOpenListener {
        void onPageOpenEvent(PageModel curPage, PageModel lastPage);
    }

    interface PageCloseListener {
        void onPageCloseEvent(PageModel page);
    }

    interface ClickEventListener {
        void onClickEvent(ClickModel clickModel, int index);
    }

    interface AppBackgroundListener {
        void onAppBackground(boolean background);
    }
}
