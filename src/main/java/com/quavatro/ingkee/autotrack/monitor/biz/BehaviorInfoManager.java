/*
 * Keeps one process-wide list of behavior records and relays click events and page-end events to
 * listeners. TrackAutoHelper appends a record each time a page starts. The last record in the list
 * counts as the current page, and both click recording and page-end stamping read and change it.
 * Clicks go to one replaceable listener, while finished pages go to the behavior monitor reached
 * through AutoTrackManager.
 */
package com.quavatro.ingkee.autotrack.monitor.biz;

import com.quavatro.ingkee.autotrack.AutoTrackManager;
import com.quavatro.ingkee.autotrack.monitor.api.BehaviorMonitor;
import com.quavatro.ingkee.autotrack.monitor.model.BehaviorModel;
import com.quavatro.ingkee.autotrack.monitor.model.ClickModel;

import java.util.ArrayList;

public class BehaviorInfoManager {
    /**
     * Created when the class loads, so getInstance needs no lock and always returns this same
     * object.
     */
    public static final BehaviorInfoManager sInstance = new BehaviorInfoManager();
    public BehaviorMonitor.ClickEventListener clickEventListener;
    /**
     * Only the add and clear methods lock the manager; reads through the getters below do not.
     */
    public ArrayList<BehaviorModel> mBehaviorModels = new ArrayList<>();

    public static BehaviorInfoManager getInstance() {
        return sInstance;
    }

    /**
     * A null model is ignored, so this method never adds a null entry.
     */
    public synchronized void addBehaviorModel(BehaviorModel behaviorModel) {
        if (this.mBehaviorModels != null && behaviorModel != null) {
            this.mBehaviorModels.add(behaviorModel);
        }
    }

    public synchronized void clearBehaviorModels() {
        if (this.mBehaviorModels != null) {
            this.mBehaviorModels.clear();
        }
    }

    /**
     * Returns the live list rather than a copy, so a caller's changes are seen by every other
     * reader.
     */
    public ArrayList<BehaviorModel> getBehaviorModels() {
        return this.mBehaviorModels;
    }

    /**
     * The model added most recently is the current one; for example, with size 3 it returns index
     * 2, and with an empty list it returns null.
     */
    public BehaviorModel getCurBehaviorModel() {
        if (this.mBehaviorModels != null) {
            int size = this.mBehaviorModels.size();
            if (size > 0) {
                return this.mBehaviorModels.get(size - 1);
            }
        }
        return null;
    }

    public void notifyClickEvent(ClickModel clickModel, int index) {
        // The field is read once into a local, so the null check and the call both use the same
        // listener even if it is replaced in between.
        BehaviorMonitor.ClickEventListener listener = this.clickEventListener;
        if (listener != null) {
            listener.onClickEvent(clickModel, index);
        }
    }

    /**
     * Stamps the current page's end and stay time before sending the model; for example, startTime
     * 1000 and now 4500 give stayTime 3500. A model without a page model is still sent, and any
     * exception is printed and swallowed.
     */
    public void saveBehavorLog() {
        try {
            if (getCurBehaviorModel() != null) {
                BehaviorModel bmodel = getCurBehaviorModel();
                if (!(bmodel == null || bmodel.pageModel == null)) {
                    long current = System.currentTimeMillis();
                    bmodel.pageModel.endTime = current;
                    bmodel.pageModel.stayTime = current - bmodel.pageModel.startTime;
                }
                AutoTrackManager.getInstance().getBehaviorMonitor().notifyPageEvent(bmodel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOnClickListener(BehaviorMonitor.ClickEventListener listener) {
        this.clickEventListener = listener;
    }
}
