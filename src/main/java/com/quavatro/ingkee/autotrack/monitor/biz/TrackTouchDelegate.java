/*
 * Uses a view's TouchDelegate hook to see each touch on that view and to swap in a tracking click
 * listener just before a click can fire. On ACTION_DOWN it saves the view's click listener, read
 * through TrackReflector, and any item click listener of a parent AdapterView, then puts
 * TrackClickListener in their place. When the click arrives, TrackClickListener offers it to the
 * ClickInterceptorManager and calls the saved listener unless an interceptor consumed it. It then
 * restores the saved listeners. Touch events are passed on to any delegate the view had before.
 */
package com.quavatro.ingkee.autotrack.monitor.biz;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.AdapterView;

import com.quavatro.ingkee.autotrack.utils.AutoTrackLogger;

public class TrackTouchDelegate extends TouchDelegate {
    public ClickInterceptorManager mClickInterceptorManager;
    public final AdapterView<?> mOriginalAdapterView;
    /**
     * The mOriginal listener fields hold the app's listeners saved on ACTION_DOWN and are what get
     * restored. The mWrap fields hold the same objects and are the ones TrackClickListener calls.
     */
    public AdapterView.OnItemClickListener mOriginalAdapterViewListener;
    public View.OnClickListener mOriginalViewClickListener;
    public final View mOriginalView;
    public final TouchDelegate mOriginalTouchDelegate;
    public final String mPageId;
    public final View mRootContentView;
    public final TrackClickListener mTrackClickListener;
    public AdapterView.OnItemClickListener mWrapAdapterViewListener;
    public View.OnClickListener mWrapViewClickListener;

    /**
     * The empty Rect given to the base class is never used for hit testing, because onTouchEvent
     * is overridden.
     */
    public TrackTouchDelegate(AdapterView<?> adapterView, View currView, View rootContentView, ClickInterceptorManager clickInterceptorManager, TouchDelegate originalTouchDelegate, String pageId) {
        super(new Rect(), currView);
        this.mOriginalAdapterView = adapterView;
        this.mOriginalView = currView;
        this.mRootContentView = rootContentView;
        this.mClickInterceptorManager = clickInterceptorManager;
        this.mOriginalTouchDelegate = originalTouchDelegate;
        this.mTrackClickListener = new TrackClickListener();
        this.mPageId = pageId;
    }

    /**
     * Puts the saved listeners back after a click, so the view keeps the app's listeners until the
     * next ACTION_DOWN.
     */
    private void resetWrapClickListener() {
        if (this.mOriginalAdapterView != null && this.mOriginalAdapterViewListener != null) {
            this.mOriginalAdapterView.setOnItemClickListener(this.mOriginalAdapterViewListener);
        }
        if (this.mOriginalView != null && this.mOriginalViewClickListener != null) {
            TrackReflector.getInstance().setOnClickListener(this.mOriginalView, this.mOriginalViewClickListener);
        }
    }

    /**
     * Saving is skipped when the tracking listener is already installed: the adapter listener is
     * checked by type, and the view listener by identity. Without this check, a second ACTION_DOWN
     * before the click would save the tracker as the original, and onClick would call itself.
     */
    private void setWrapClickListener() {
        AdapterView.OnItemClickListener itemClickListener;
        if (this.mOriginalAdapterView != null && ((itemClickListener = this.mOriginalAdapterView.getOnItemClickListener()) != null && !(itemClickListener instanceof TrackClickListener))) {
            this.mOriginalAdapterViewListener = itemClickListener;
            this.mWrapAdapterViewListener = this.mOriginalAdapterViewListener;
            this.mOriginalAdapterView.setOnItemClickListener(this.mTrackClickListener);
        }
        if (this.mOriginalView != null) {
            View.OnClickListener clickListener = TrackReflector.getInstance().getOnClickListener(this.mOriginalView);
            if (clickListener != null && clickListener != this.mTrackClickListener) {
                this.mOriginalViewClickListener = clickListener;
                this.mWrapViewClickListener = this.mOriginalViewClickListener;
                TrackReflector.getInstance().setOnClickListener(this.mOriginalView, this.mTrackClickListener);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            // ACTION_DOWN wraps the listeners; ACTION_CANCEL schedules delegates to be re-attached
            if (event.getAction() == 0) {
                setWrapClickListener();
            } else if (event.getAction() == 3) {
                TrackIntegrator.getInstance().postAddDelegate(this.mRootContentView, this.mPageId, 1500);
            }
        } catch (Throwable t) {
            AutoTrackLogger.e(t.toString());
        }
        boolean retValue = false;
        // The original delegate, when present, receives every event so its touch area keeps
        // working; false is returned otherwise.
        if (this.mOriginalTouchDelegate != null) {
            retValue = this.mOriginalTouchDelegate.onTouchEvent(event);
        }
        return retValue;
    }

    /**
     * One instance serves both the view and its adapter view; it is installed on ACTION_DOWN and
     * replaced after a click is handled.
     */
    public class TrackClickListener implements View.OnClickListener, AdapterView.OnItemClickListener {
        public TrackClickListener() {
        }

        @Override
        public void onClick(View v) {
            // An interceptor returning true suppresses both the app's listener and the after-hook,
            // and the listeners are restored either way. If no listener was saved, the click is
            // only offered to the interceptors.
            boolean retValue = false;
            if (TrackTouchDelegate.this.mClickInterceptorManager != null) {
                retValue = TrackTouchDelegate.this.mClickInterceptorManager.handleOnClick(v);
            }
            if (TrackTouchDelegate.this.mWrapViewClickListener != null && !retValue) {
                TrackTouchDelegate.this.mWrapViewClickListener.onClick(v);
                TrackTouchDelegate.this.mClickInterceptorManager.handleOnClickAfter(v);
            }
            TrackTouchDelegate.this.resetWrapClickListener();
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            boolean retValue = false;
            if (TrackTouchDelegate.this.mClickInterceptorManager != null) {
                retValue = TrackTouchDelegate.this.mClickInterceptorManager.handleOnItemClick(parent, view, position, id, TrackTouchDelegate.this.mPageId);
            }
            if (TrackTouchDelegate.this.mWrapAdapterViewListener != null && !retValue) {
                TrackTouchDelegate.this.mWrapAdapterViewListener.onItemClick(parent, view, position, id);
                TrackTouchDelegate.this.mClickInterceptorManager.handleOnItemClickAfter(parent, view, position, id);
            }
            TrackTouchDelegate.this.resetWrapClickListener();
        }
    }
}
