/*
 * Keeps the current config and one BehaviorMonitor for the whole process. initAutoTrack checks and
 * stores the config. Only a call that finds no stored config initialises ActivityHelper and starts
 * the monitor, wiring its page, click and background callbacks to the private handlers. Each
 * handler starts a map with appid and biz from the config as it stands at that moment, adds its
 * own event fields and sends the map through Trackers. A later initAutoTrack or
 * refreshAutoTrackConfig replaces the config, so events after it carry the new appid and biz.
 */
package com.quavatro.ingkee.autotrack;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.quavatro.ingkee.autotrack.monitor.api.BehaviorMonitor;
import com.quavatro.ingkee.autotrack.monitor.impl.BehaviorMonitorImpl;
import com.quavatro.ingkee.autotrack.monitor.model.BehaviorModel;
import com.quavatro.ingkee.autotrack.monitor.model.ClickModel;
import com.quavatro.ingkee.autotrack.monitor.model.PageModel;
import com.quavatro.ingkee.autotrack.monitor.utils.ActivityHelper;
import com.quavatro.ingkee.autotrack.utils.AutoTrackLogger;
import com.quavatro.ingkee.tracker.Trackers;
import com.quavatro.ingkee.tracker.model.LogType;

import java.util.HashMap;

/**
 * Starts the behavior monitor on the first initAutoTrack and sends its page, click and
 * foreground/background events through Trackers (batched, etype autotrack).
 */
public class AutoTrackManager {
    public static final String EID_PAGE = "auto_page";
    public static final String EID_CLICK = "auto_click";
    public static final String EID_APP_STATE = "auto_app_state";
    private static final AutoTrackManager sInstance = new AutoTrackManager();
    private final BehaviorMonitor behaviorMonitor = new BehaviorMonitorImpl();
    /**
     * volatile because refreshAutoTrackConfig writes it without the lock, and the handlers and
     * getters read it without the lock.
     */
    private volatile AutoTrackConfig config;

    public static AutoTrackManager getInstance() {
        return sInstance;
    }

    /**
     * Throws IllegalArgumentException without an appid, and then changes nothing.
     */
    public synchronized void initAutoTrack(Context context, AutoTrackConfig autoTrackConfig) {
        if (autoTrackConfig == null || TextUtils.isEmpty(autoTrackConfig.appid)) {
            throw new IllegalArgumentException("auto track needs an appid");
        }
        // Checked before refresh overwrites the config; a call that already finds a config skips
        // starting the monitor.
        boolean first = config == null;
        refreshAutoTrackConfig(autoTrackConfig);
        if (first) {
            ActivityHelper.getInstance().init((Application) context.getApplicationContext());
            // The method references bind this instance's handlers, which then run whenever the
            // monitor reports an event.
            behaviorMonitor.startMonitor(this::onPageEvent, null, null, this::onClickEvent, this::onAppBackground);
        }
    }

    public void refreshAutoTrackConfig(AutoTrackConfig autoTrackConfig) {
        config = autoTrackConfig;
        // A null debuggable counts as false.
        AutoTrackLogger.debug = Boolean.TRUE.equals(autoTrackConfig.debuggable);
    }

    /**
     * Null before initAutoTrack.
     */
    public AutoTrackConfig getAutoTrackConfig() {
        return config;
    }

    /**
     * The current native page's class name, "" while none is known.
     */
    public String getSourceInfo() {
        PageModel page = behaviorMonitor.getPageInfo();
        // A missing page and a page with no name both give "".
        return page == null || page.pageName == null ? "" : page.pageName;
    }

    public BehaviorMonitor getBehaviorMonitor() {
        return behaviorMonitor;
    }

    private HashMap<String, Object> info() {
        HashMap<String, Object> info = new HashMap<>();
        // Read once into a local, so appid and biz come from the same config even if it is
        // replaced while the map is being built.
        AutoTrackConfig c = config;
        info.put("appid", c.appid);
        info.put("biz", c.biz);
        return info;
    }

    private void onPageEvent(BehaviorModel model) {
        // Page events without page data are dropped rather than sent half-filled.
        if (model == null || model.pageModel == null) {
            return;
        }
        HashMap<String, Object> info = info();
        info.put("page", model.pageModel.pageName);
        info.put("start_time", model.pageModel.startTime);
        info.put("end_time", model.pageModel.endTime);
        info.put("stay_time", model.pageModel.stayTime);
        info.put("refer", model.refer);
        // Only the number of clicks is sent, 0 when the list is null; a page with three recorded
        // clicks sends clicks=3.
        info.put("clicks", model.clickModels == null ? 0 : model.clickModels.size());
        Trackers.getInstance().sendTrackData(info, EID_PAGE, LogType.AutoTrack, false);
    }

    private void onClickEvent(ClickModel click, int index) {
        HashMap<String, Object> info = info();
        info.put("page", click.pageName);
        info.put("path", click.simplePath);
        info.put("full_path", click.fullPath);
        info.put("click_time", click.clickTime);
        Trackers.getInstance().sendTrackData(info, EID_CLICK, LogType.AutoTrack, false);
    }

    private void onAppBackground(boolean background) {
        HashMap<String, Object> info = info();
        // The flag is passed on as received, under the key background.
        info.put("background", background);
        Trackers.getInstance().sendTrackData(info, EID_APP_STATE, LogType.AutoTrack, false);
    }
}
