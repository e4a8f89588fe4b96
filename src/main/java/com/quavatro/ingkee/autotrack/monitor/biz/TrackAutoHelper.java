/*
 * Tracks page lifetimes for automatic page events. When a page (an activity or a view) starts, it
 * stores a PageInfo keyed by the object's class name and hash code, and it appends a new behavior
 * model that becomes the current one. When that page ends, it stamps the stay time and reports the
 * current model. autoLastPageRefer carries the previous page id, so each start links the earlier
 * page to the new one. Entries leave the map when the page ends, one second after a drop, or when
 * a tracked view detaches.
 */
package com.quavatro.ingkee.autotrack.monitor.biz;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.quavatro.ingkee.autotrack.AutoTrackManager;
import com.quavatro.ingkee.autotrack.monitor.model.BehaviorModel;
import com.quavatro.ingkee.autotrack.monitor.model.PageModel;
import com.quavatro.ingkee.autotrack.utils.AutoTrackLogger;

import java.util.HashMap;

public class TrackAutoHelper {
    /**
     * Delayed map removals run on the main thread through this handler.
     */
    public static Handler myHandler = new Handler(Looper.getMainLooper());
    public static TrackAutoHelper sInstance = null;
    public HashMap<String, TrackIntegrator.PageInfo> autoPageInfos;
    public String autoLastPageRefer;

    /**
     * Creates the instance lazily under the class lock, checking again inside the lock so that two
     * threads arriving together cannot both construct one.
     */
    public static TrackAutoHelper getInstance() {
        if (sInstance == null) {
            synchronized (TrackAutoHelper.class) {
                if (sInstance == null) {
                    sInstance = new TrackAutoHelper();
                }
            }
        }
        return sInstance;
    }

    public TrackAutoHelper() {
        this.autoPageInfos = new HashMap<>();
        this.autoLastPageRefer = null;
    }

    /**
     * The page id is the class name; for a View whose tag is non-empty, the tag from
     * TrackIntegrator.getViewTag is used instead. A null target gives an empty string.
     */
    private String getPageId(Object target) {
        if (target == null) {
            return "";
        }
        String pageId = target.getClass().getName();
        if (target instanceof View) {
            String tag = TrackIntegrator.getInstance().getViewTag((View) target);
            if (!TextUtils.isEmpty(tag)) {
                return tag;
            }
        }
        return pageId;
    }

    /**
     * Stay time is measured from pageInfo.pageStartTime, and the page's refer string replaces the
     * model's refer. Whichever model is last in BehaviorInfoManager's list is updated and
     * reported. Nothing happens when that list is empty.
     */
    private void recordBehavior(TrackIntegrator.PageInfo pageInfo, long current) {
        BehaviorModel bModel = BehaviorInfoManager.getInstance().getCurBehaviorModel();
        if (bModel != null) {
            bModel.refer = pageInfo.refer;
            PageModel pageModel = bModel.pageModel;
            if (pageModel != null) {
                pageModel.endTime = current;
                pageModel.stayTime = current - pageInfo.pageStartTime;
            }
            bModel.pageModel = pageModel;
            AutoTrackManager.getInstance().getBehaviorMonitor().notifyPageEvent(BehaviorInfoManager.getInstance().getCurBehaviorModel());
        }
    }

    /**
     * Removal is posted 1000 ms later on the main thread rather than done at once, so the entry
     * stays readable by logAutoBehavorPageEnd during that second.
     */
    public void dropPageInfo(Object target) {
        if (target != null) {
            final String key = getViewKey(target);
            if (key != null) {
                if (this.autoPageInfos.get(key) != null) {
                    myHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            TrackAutoHelper.this.autoPageInfos.remove(key);
                        }
                    }, 1000);
                }
            }
        }
    }

    /**
     * For an object, the class name and hash code are joined with "@"; for example, class
     * com.x.Main with hash code 12345 gives "com.x.Main@12345". For a String, the text is followed
     * directly by its hash code with no separator. Start, end and drop all use this same key.
     */
    public String getViewKey(Object target) {
        if (target == null) {
            return null;
        }
        if (target instanceof String) {
            return target.toString() + target.hashCode();
        }
        return "" + target.getClass().getName() + "@" + target.hashCode();
    }

    /**
     * An entry already marked as ended is recorded again and kept in the map. Otherwise it is
     * marked ended and its stay time is set (start 2000, now 7000 gives 5000), and it is removed
     * only after recording.
     */
    public void logAutoBehavorPageEnd(Object target) {
        if (target != null) {
            String key = getViewKey(target);
            if (!TextUtils.isEmpty(key)) {
                TrackIntegrator.PageInfo pageInfo = this.autoPageInfos.get(key);
                if (pageInfo != null) {
                    long tm2 = System.currentTimeMillis();
                    if (pageInfo.isEnd) {
                        recordBehavior(pageInfo, tm2);
                        return;
                    }
                    pageInfo.isEnd = true;
                    pageInfo.pageStayTime = tm2 - pageInfo.pageStartTime;
                    recordBehavior(pageInfo, tm2);
                    this.autoPageInfos.remove(key);
                }
            }
        }
    }

    /**
     * Each start creates a fresh PageInfo and overwrites any entry under the same key, so
     * restarting a page resets its start time.
     */
    public void logAutoBehavorPageStart(Object target) {
        if (target != null) {
            final String key = getViewKey(target);
            if (!TextUtils.isEmpty(key)) {
                String pageId = getPageId(target);
                // The first tracked page is referred from the launcher
                if (TextUtils.isEmpty(this.autoLastPageRefer)) {
                    this.autoLastPageRefer = "HomeLauncher";
                }
                TrackIntegrator.PageInfo pageInfo = new TrackIntegrator.PageInfo();
                pageInfo.pageStartTime = System.currentTimeMillis();
                pageInfo.pageId = pageId;
                // For example, previous page A and new page B give refer "A->B", and B becomes the
                // refer for the next start.
                pageInfo.refer = this.autoLastPageRefer + "->" + pageId;
                this.autoLastPageRefer = pageId;
                this.autoPageInfos.put(key, pageInfo);
                BehaviorModel bModel = new BehaviorModel();
                PageModel pModel = new PageModel();
                pModel.pageName = pageInfo.pageId;
                pModel.startTime = pageInfo.pageStartTime;
                bModel.pageModel = pModel;
                // Appended last, this model becomes the current one, so the clicks that follow are
                // attached to this page.
                BehaviorInfoManager.getInstance().addBehaviorModel(bModel);
                try {
                    // For a view, detaching removes the map entry at once, so a later page end for
                    // that view finds nothing to record.
                    if (target instanceof View) {
                        ((View) target).addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                            @Override
                            public void onViewAttachedToWindow(View v) {
                            }

                            @Override
                            public void onViewDetachedFromWindow(View v) {
                                TrackAutoHelper.this.autoPageInfos.remove(key);
                            }
                        });
                    }
                } catch (Throwable t) {
                    AutoTrackLogger.e(t.toString());
                }
            }
        }
    }
}
