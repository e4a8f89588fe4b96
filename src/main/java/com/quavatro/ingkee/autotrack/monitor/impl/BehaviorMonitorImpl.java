/*
 * Tracks which page is in front and whether the app is in the background by registering a
 * lifecycle callback with ActivityHelper under the key "monitor_behavior". Resume creates a fresh
 * PageModel and reports it together with the previous one. Pause stamps its end and stay time,
 * reports it, and keeps it as the previous page. Start and stop adjust a static count of
 * foreground activities to detect app background transitions. Activity create, destroy, resume and
 * pause are also forwarded to the current track agent. notifyPageEvent fans each behavior event
 * out to the main and external listeners.
 */
package com.quavatro.ingkee.autotrack.monitor.impl;

import android.app.Activity;

import com.quavatro.ingkee.autotrack.monitor.api.BehaviorMonitor;
import com.quavatro.ingkee.autotrack.monitor.biz.BehaviorInfoManager;
import com.quavatro.ingkee.autotrack.monitor.biz.TrackAgentManager;
import com.quavatro.ingkee.autotrack.monitor.model.BehaviorModel;
import com.quavatro.ingkee.autotrack.monitor.model.PageModel;
import com.quavatro.ingkee.autotrack.monitor.utils.ActivityCollections;
import com.quavatro.ingkee.autotrack.monitor.utils.ActivityHelper;

/**
 * 页面监控
 */
public class BehaviorMonitorImpl implements BehaviorMonitor {

	public BehaviorListener mBehaviorListener;
	/**
	 * 处于前台的Activity计数
	 */
	public static int foregroundCount = 0;

	public PageModel curPageModel;
	/**
	 * Holds the page that was paused most recently; it is passed as the "previous" page when the
	 * next page opens.
	 */
	public PageModel lastPageModel;

	/**
	 * 事件透出到外部
	 *
	 * @param eventModel 行为事件
	 */
	@Override
	public void notifyPageEvent(BehaviorModel eventModel) {
		if (null != mBehaviorListener) {
			mBehaviorListener.onBehaviorChange(eventModel);
		}

		if (null != mExtBehaviorListener) {
			mExtBehaviorListener.onBehaviorChange(eventModel);
		}
	}

	@Override
	public PageModel getPageInfo() {
		return curPageModel;
	}

	public BehaviorListener mExtBehaviorListener;

	@Override
	public void setExtBehaviorListener(BehaviorListener mExtBehaviorListener) {
		this.mExtBehaviorListener = mExtBehaviorListener;
	}

	@Override
	public void startMonitor(final BehaviorListener behaviorListener, final PageOpenListener pageOpenListener, final PageCloseListener pageCloseListener, ClickEventListener clickListener,
	                         final AppBackgroundListener appBackgroundListener) {

		this.mBehaviorListener = behaviorListener;
		// The click listener is stored in BehaviorInfoManager rather than here, so stopMonitor
		// does not clear it.
		BehaviorInfoManager.getInstance().setOnClickListener(clickListener);

		ActivityHelper.getInstance().registerLifeCallback("monitor_behavior", new ActivityHelper.ActivityLifeCallback() {
			@Override
			public void onActivityCreate(Activity activity) {
				ActivityCollections.getInstance().recordActivity(activity);
				TrackAgentManager.getInstance().getAgent().createActivity(activity);
			}

			@Override
			public void onActivityDestroy(Activity activity) {
				TrackAgentManager.getInstance().getAgent().destoryActivity(activity);
				ActivityCollections.getInstance().removeActivity(activity.getClass().getName());
			}

			@Override
			public void onActivityStart(Activity activity) {
				// Only the 0→1 transition reports a move to the foreground. Starting a second
				// activity while one is already visible raises the count without any event.
				if (foregroundCount <= 0) {
					ActivityHelper.getInstance().setBackground(false);
					if (null != appBackgroundListener) {
						appBackgroundListener.onAppBackground(false);
					}
				}
				foregroundCount++;
			}

			@Override
			public void onActivityResume(Activity activity) {
				TrackAgentManager.getInstance().getAgent().resumeActivity(activity);
				// Creates a new object on each resume, so the reference kept in lastPageModel is
				// left untouched.
				curPageModel = new PageModel();
				curPageModel.pageName = activity.getClass().getName();
				curPageModel.startTime = System.currentTimeMillis();
				if (null != pageOpenListener) {
					pageOpenListener.onPageOpenEvent(curPageModel, lastPageModel);
				}
			}

			@Override
			public void onActivityPause(Activity activity) {
				TrackAgentManager.getInstance().getAgent().pauseActivity(activity);
				// End and stay time are set only when a close listener exists, yet the model
				// becomes lastPageModel either way.
				if (null != pageCloseListener && null != curPageModel) {
					curPageModel.endTime = System.currentTimeMillis();
					curPageModel.stayTime = curPageModel.endTime - curPageModel.startTime;
					pageCloseListener.onPageCloseEvent(curPageModel);
				}
				lastPageModel = curPageModel;
			}

			@Override
			public void onActivityStop(Activity activity) {
				// Reports background once the count reaches zero or below. For example, starting A
				// (count 1), starting B (2) and then stopping A (1) sends nothing.
				foregroundCount--;
				if (foregroundCount <= 0) {
					ActivityHelper.getInstance().setBackground(true);
					if (null != appBackgroundListener) {
						appBackgroundListener.onAppBackground(true);
					}
				}
			}
		});
	}


	@Override
	public void stopMonitor() {
		// Uses the same key as registration. The page models and foregroundCount keep their
		// values.
		ActivityHelper.getInstance().unRegisterLifeCallback("monitor_behavior");
		mBehaviorListener = null;
		mExtBehaviorListener = null;
	}
}
