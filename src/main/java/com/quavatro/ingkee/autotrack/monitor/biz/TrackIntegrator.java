/*
 * Connects activity lifecycle callbacks to click tracking and page tracking. On resume, it stores
 * entry data, starts a page through TrackAutoHelper, and wraps every touchable view under the
 * content root in a TrackTouchDelegate, wrapping again after the next layout pass. On pause, it
 * ends the page and clears the response timing. All touch delegates send clicks to the one shared
 * ClickInterceptorManager. Create, resume and display together measure launch time for an activity
 * that was both created and resumed last. The respond fields hold the time from the last click to
 * the next resume.
 */
package com.quavatro.ingkee.autotrack.monitor.biz;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;

import com.quavatro.ingkee.autotrack.monitor.model.BehaviorModel;
import com.quavatro.ingkee.autotrack.monitor.model.PageModel;
import com.quavatro.ingkee.autotrack.utils.AutoTrackLogger;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class TrackIntegrator {
    public static final String TAG = "TrackIntegrator";
    /**
     * Created lazily by getInstance under the class lock.
     */
    public static TrackIntegrator INSTANCE = null;
    /**
     * Class name of the last resumed activity; the next resume copies it into its ActionInfo as
     * the source before overwriting it.
     */
    public static String lastTrackPage = null;
    public static Handler myHandler = new Handler(Looper.getMainLooper());
    public static String lastViewName = null;
    public long handleClickTime;
    /**
     * Pairs the resumed activity with its entry data; the activity is held weakly, so this pair
     * does not keep a finished activity in memory.
     */
    public Pair<WeakReference<Object>, ActionInfo> activeActivityInfo = null;
    public BehaviorModel curBehaviorModel;
    public PageModel curPageModel;
    /**
     * Set by createActivity and compared by displayActivity with the resumed activity; both time
     * fields use -1 to mean unset.
     */
    public WeakReference<Activity> creatingActivity;
    public long creatingActivityLaunchTime;
    public long creatingActivityTime;
    public ClickInterceptorManager clickInterceptorManager;
    public long lastClickTime;
    public HashMap<String, PageInfo> pageInfos;
    public long respond;
    public long respondOnResume;
    public long resumeHandleClickTime;

    /**
     * Per-page timing record stored by TrackAutoHelper; isEnd starts false and is set once the end
     * of the page has been logged.
     */
    public static class PageInfo {
        public boolean isEnd;
        public String pageId;
        public long pageStartTime;
        public long pageStayTime;
        public String refer;

        public PageInfo() {
            this.isEnd = false;
        }

        @Override
        public String toString() {
            String msg = "";
            return ((msg + "pageStartTime:" + this.pageStartTime + "|") + "pageId:" + this.pageId + "|") + "pageStayTime:" + this.pageStayTime + "|" + "refer:" + this.refer + "|" + "isEnd:" + this.isEnd;
        }
    }

    /**
     * Both the synchronized modifier and the block lock the class, so the instance is created at
     * most once.
     */
    public static synchronized TrackIntegrator getInstance() {
        TrackIntegrator trackIntegrator;
        synchronized (TrackIntegrator.class) {
            if (INSTANCE == null) {
                INSTANCE = new TrackIntegrator();
            }
            trackIntegrator = INSTANCE;
        }
        return trackIntegrator;
    }

    public TrackIntegrator() {
        this.pageInfos = new HashMap<>();
        this.creatingActivity = null;
        this.creatingActivityTime = -1;
        this.creatingActivityLaunchTime = -1;
        this.clickInterceptorManager = new ClickInterceptorManager();
    }

    /**
     * Measures each click at most once, using resumeHandleClickTime to remember which click was
     * already handled. respond keeps the first positive value until pause resets it to 0. For
     * example, a click at 10000 and a resume at 10300 give respondOnResume 300, and respond
     * becomes 300 if it was 0.
     */
    private void handleDefaultRespondTime() {
        if (this.lastClickTime > 0 && this.resumeHandleClickTime < this.lastClickTime) {
            this.respondOnResume = System.currentTimeMillis() - this.lastClickTime;
            this.resumeHandleClickTime = this.lastClickTime;
            if (this.respondOnResume > 0 && this.respond == 0) {
                this.respond = this.respondOnResume;
            }
        }
    }

    /**
     * Wraps the existing touch delegate of every touchable view under the root, skipping views
     * already wrapped so repeated calls never nest wrappers. A view whose parent is not a View is
     * left alone. When the parent is an AdapterView, it is passed on so item clicks can be wrapped
     * too. Any exception is logged and ends the walk for the remaining views.
     */
    public void addDelegate(View rootContentView, String pageId) {
        try {
            List<View> touchables = rootContentView.getTouchables();
            for (int i = 0; touchables != null && i < touchables.size(); i++) {
                View temp = touchables.get(i);
                if (temp != null) {
                    TouchDelegate td = temp.getTouchDelegate();
                    if (!(td instanceof TrackTouchDelegate)) {
                        AdapterView<?> adapterView = null;
                        ViewParent parent = temp.getParent();
                        if (parent != null && (parent instanceof View)) {
                            if (((View) parent) instanceof AdapterView) {
                                adapterView = (AdapterView) temp.getParent();
                            }
                            temp.setTouchDelegate(new TrackTouchDelegate(adapterView, temp, rootContentView, this.clickInterceptorManager, td, pageId));
                        }
                    }
                }
            }
        } catch (Throwable t) {
            AutoTrackLogger.e(t.toString());
        }
    }

    /**
     * Records the activity being created and the time, and resets the launch time so
     * displayActivity measures it afresh.
     */
    public void createActivity(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            this.creatingActivity = new WeakReference<>(activity);
            this.creatingActivityTime = System.currentTimeMillis();
            this.creatingActivityLaunchTime = -1;
        }
    }

    /**
     * After TrackAutoHelper drops its own entry, this class's entry under the same key is removed
     * 1000 ms later on the main thread.
     */
    public void destoryActivity(Activity activity) {
        TrackAutoHelper.getInstance().dropPageInfo(activity);
        if (activity != null) {
            final String key = TrackAutoHelper.getInstance().getViewKey(activity);
            if (key != null) {
                if (this.pageInfos.get(key) != null) {
                    myHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            TrackIntegrator.this.pageInfos.remove(key);
                        }
                    }, 1000);
                }
            }
        }
    }

    /**
     * Launch time is set only when the resumed activity, the argument and the created activity are
     * the same object. It is measured from creation, so creation at 5000 and display at 5600 give
     * 600. Only the first call writes either value while it is still -1.
     */
    public void displayActivity(Activity activity) {
        Activity activity2;
        if (activity != null && !activity.isFinishing() && this.activeActivityInfo != null) {
            Object temp = this.activeActivityInfo.first.get();
            if (this.creatingActivity == null) {
                activity2 = null;
            } else {
                activity2 = this.creatingActivity.get();
            }
            if (temp != null && temp == activity && activity == activity2) {
                if (this.creatingActivityLaunchTime == -1) {
                    this.creatingActivityLaunchTime = System.currentTimeMillis() - this.creatingActivityTime;
                }
                ActionInfo info = this.activeActivityInfo.second;
                if (info.launchTime == -1) {
                    info.launchTime = this.creatingActivityLaunchTime;
                }
            }
        }
    }

    public String getViewTag(View rootContentView) {
        String pageId;
        if (rootContentView == null) {
            return null;
        }
        // Reads the view's own tag.
        Object oId = rootContentView.getTag();
        // A non-String tag yields its toString(); a null tag yields null, which TrackAutoHelper
        // treats as having no tag.
        if (oId != null) {
            pageId = oId.toString();
        } else {
            pageId = null;
        }
        return pageId;
    }

    /**
     * Ends the page and clears respond. lastClickTime is reset only if that click was already
     * handled by a resume or by click handling, so a click not yet measured carries over to the
     * next resume.
     */
    public void pauseActivity(Activity activity) {
        if (activity != null) {
            lastViewName = activity.getClass().getName();
            TrackAutoHelper.getInstance().logAutoBehavorPageEnd(activity);
            this.respond = 0;
            if (this.lastClickTime == this.resumeHandleClickTime || this.lastClickTime == this.handleClickTime) {
                this.lastClickTime = 0;
            }
        }
    }

    /**
     * Runs addDelegate on the main thread after the delay: 0 ms after a layout pass, or 1500 ms
     * after a cancelled touch.
     */
    public void postAddDelegate(final View rootContentView, final String pageId, long duration) {
        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                TrackIntegrator.this.addDelegate(rootContentView, pageId);
            }
        }, duration);
    }

    /**
     * Order matters here: sourceId takes lastTrackPage before it is overwritten with this
     * activity's class name, and the page is started before delegates are installed on
     * android.R.id.content. entryTime is local time formatted as yyyy-MM-dd HH:mm:ss.
     */
    public void resumeActivity(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            ActionInfo info = new ActionInfo();
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            info.startTimestamp = System.currentTimeMillis();
            info.entryTime = df.format(new Date());
            info.sourceId = lastTrackPage;
            handleDefaultRespondTime();
            this.activeActivityInfo = new Pair<>(new WeakReference<>(activity), info);
            lastTrackPage = activity.getClass().getName();
            TrackAutoHelper.getInstance().logAutoBehavorPageStart(activity);
            trackClick(activity.findViewById(android.R.id.content), activity.getClass().getName(), false);
        }
    }

    /**
     * Delegates are installed at once for the views that already exist.
     */
    public void trackClick(final View rootContentView, final String pageId, boolean needCheckDialog) {
        if (rootContentView != null && rootContentView.getViewTreeObserver() != null) {
            addDelegate(rootContentView, pageId);
            // Re-attach delegates once after the next layout pass, when new touchable views may exist
            final ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removing itself first makes the listener fire only once; the re-install is
                    // then posted rather than run inside the layout callback.
                    rootContentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    TrackIntegrator.this.postAddDelegate(rootContentView, pageId, 0);
                }
            };
            rootContentView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
            // If the root detaches before a layout pass, this removes the pending layout listener
            // so it does not remain on the tree observer.
            rootContentView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    try {
                        // removeOnGlobalLayoutListener exists only from API 16 onward, so older
                        // versions use the deprecated name.
                        if (Build.VERSION.SDK_INT < 16) {
                            rootContentView.getViewTreeObserver().removeGlobalOnLayoutListener(globalLayoutListener);
                        } else {
                            rootContentView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Entry data for the resumed activity; launchTime stays -1 until displayActivity fills it.
     */
    private class ActionInfo {
        public String entryTime;
        public long launchTime;
        public String sourceId;
        public long startTimestamp;

        private ActionInfo() {
            this.launchTime = -1;
        }
    }
}
