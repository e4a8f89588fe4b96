/*
 * Routes intercepted clicks and item clicks. Each click is first recorded as a ClickModel on the
 * current behavior model. It is then offered to the registered interceptors in list order, and the
 * first one that returns true consumes it. The after-hooks pass the view to the auto click
 * interceptor once the app's own listener has run. The interceptor list is copy-on-write, so it
 * can be iterated while other code adds to it.
 */
package com.quavatro.ingkee.autotrack.monitor.biz;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.quavatro.ingkee.autotrack.monitor.model.BehaviorModel;
import com.quavatro.ingkee.autotrack.monitor.model.ClickModel;
import com.quavatro.ingkee.autotrack.monitor.model.PageModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ClickInterceptorManager {
    public AutoClickInterceptor autoClickInterceptor = new AutoClickInterceptor();
    public List<ClickInterceptor> clickInterceptors = new CopyOnWriteArrayList();

    public ClickInterceptorManager() {
    }

    /**
     * Both path strings come from XPathFinder and are computed before any check. The match below
     * compares the context's class name with pageModel.pageName, which TrackAutoHelper sets from
     * an activity's class name. A view whose context is not an Activity is therefore never
     * recorded.
     */
    private void dispatchTrackAgent(View v) {
        if (v != null) {
            String fullPath = XPathFinder.getXpathFull(v);
            String prePath = XPathFinder.getXpath(v);
            BehaviorModel bmodel = BehaviorInfoManager.getInstance().getCurBehaviorModel();
            if (bmodel != null) {
                PageModel pageModel = bmodel.pageModel;
                // Only record clicks that belong to the page currently being tracked
                if (pageModel != null && (v.getContext() instanceof Activity) && v.getContext().getClass().getName().equals(pageModel.pageName)) {
                    ArrayList<ClickModel> clickModels = bmodel.clickModels;
                    // Creates the click list on first use; the assignment back to the model below
                    // is what keeps a newly created list.
                    if (clickModels == null) {
                        clickModels = new ArrayList();
                    }
                    ClickModel clickModel = new ClickModel();
                    clickModel.clickTime = System.currentTimeMillis();
                    clickModel.fullPath = fullPath;
                    clickModel.simplePath = prePath;
                    clickModel.pageName = pageModel.pageName;
                    clickModels.add(clickModel);
                    bmodel.clickModels = clickModels;
                    // Every click recorded here is reported to the click listener with index 1.
                    BehaviorInfoManager.getInstance().notifyClickEvent(clickModel, 1);
                }
            }
        }
    }

    /**
     * Returning true tells the calling listener to skip the app's own click listener. Because the
     * click is recorded before the interceptors run, even consumed clicks are logged.
     */
    public boolean handleOnClick(View org) {
        dispatchTrackAgent(org);
        for (ClickInterceptor interceptor : this.clickInterceptors) {
            if (interceptor.onClick(org)) {
                return true;
            }
        }
        return false;
    }

    public void handleOnClickAfter(View org) {
        this.autoClickInterceptor.trackWindowManagerView(org);
    }

    /**
     * Follows the same flow as handleOnClick, but records the clicked item view rather than the
     * adapter view.
     */
    public boolean handleOnItemClick(AdapterView<?> parent, View view, int position, long id, String pageId) {
        dispatchTrackAgent(view);
        for (ClickInterceptor interceptor : this.clickInterceptors) {
            if (interceptor.onItemClick(parent, view, position, id)) {
                return true;
            }
        }
        return false;
    }

    public void handleOnItemClickAfter(AdapterView<?> parent, View view, int position, long id) {
        this.autoClickInterceptor.trackWindowManagerView(view);
    }
}
