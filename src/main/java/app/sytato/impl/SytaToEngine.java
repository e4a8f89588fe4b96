package app.sytato.impl;

import android.text.TextUtils;

import com.obronix.common.streamcomponent.api.entity.StreamEventListener;
import com.obronix.common.streamcomponent.api.entity.StreamInfosEntity;
import com.obronix.common.streamcomponent.api.view.stream.PushStreamFrameView;

import app.log.AppLog;
import app.sytato.listener.DataListener;
import app.sytato.listener.StreamInfoListener;
import app.sytato.manager.SytaToManager;
import app.sytato.request.RequestHolder;
import app.sytato.schedule.DefaultSchedulerProvider;
import app.sytato.store.SytaToStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.functions.Action1;

/**
 * The link-mic engine: builds the store, stays subscribed to its state stream and keeps the latest
 * state, which the calls below act on. Invitations are subscribed at init; a bind opens the anchor
 * events, an unbind closes them and resets the state.
 */
public class SytaToEngine implements LiveProvider {
    /**
     * Null until init runs; getInstance gives null before that.
     */
    private static SytaToEngine instance;

    public final SytaToStore store;
    private final RequestDispatcher requestDispatcher = new RequestDispatcher();
    private SytaToManager state;
    /** State calls made before the first state exists. */
    private final List<Action1<SytaToManager>> pending = new ArrayList<>();
    private String liveId;

    /** Creates the engine once. */
    public static synchronized void init() {
        if (instance == null) {
            instance = new SytaToEngine();
            // The probe is the first request the store receives.
            instance.requestDispatcher.execute(new RequestHolder.ProbeRequest());
        }
    }

    public static SytaToEngine getInstance() {
        return instance;
    }

    private SytaToEngine() {
        store = new SytaToStore(new DefaultSchedulerProvider(), this, new SytaToContext());
        // States reach this engine through onStateChanged before subscribers see them, so onNext
        // does nothing here; an error ending the stream is only logged.
        store.getStateObservable().subscribe(s -> { }, e -> AppLog.e("SytaToManager", "state stream ended: " + e));
    }

    /**
     * Synchronized with onStateChanged, so a call either runs on the current state or is queued
     * and replayed on the first state.
     */
    private synchronized void withState(Action1<SytaToManager> call) {
        if (state == null) {
            // Queued calls run once, in the order they were queued, when the first state arrives.
            pending.add(call);
        } else {
            call.call(state);
        }
    }

    public RequestDispatcher getRequestDispatcher() {
        return requestDispatcher;
    }

    /** Binds a live: the state takes its id and the anchor events are subscribed. */
    public void setLiveId(String liveId) {
        // liveId is stored before the request goes out, so normalizeLiveId can already return it.
        this.liveId = liveId;
        withState(s -> s.setStreamId(liveId));
        requestDispatcher.execute(new RequestHolder.OpenRequest());
    }

    public void unBindRoom() {
        // The exit request is queued before the state is reset; liveId stays set after the unbind.
        requestDispatcher.execute(new RequestHolder.ExitRequest());
        withState(SytaToManager::reset);
    }

    public void switchPushUrl(String url, Action1<Boolean> callback) {
        withState(s -> s.switchPushUrl(url, callback));
    }

    public synchronized PushStreamFrameView getSelfPushStreamView() {
        // Gives null before the first state rather than queuing, because a value is needed at
        // once.
        return state == null ? null : state.getPushStreamView();
    }

    public void registerFetchStreamViewEvent(int slotId, StreamEventListener listener) {
        withState(s -> s.registerFetchListener(slotId, listener));
    }

    public void registerStreamViewChangeEvent(StreamInfoListener listener) {
        withState(s -> s.setStreamConfig(listener));
    }

    public void switchFetchUrl(HashMap<Integer, StreamInfosEntity> pullStreamInfos) {
        withState(s -> s.onMicSeatsChanged(pullStreamInfos));
    }

    public synchronized int getVoicePower(int slotId) {
        // Gives 0 before the first state.
        return state == null ? 0 : state.getVoicePower(slotId);
    }

    /** A request without a live id goes with the bound live's. */
    @Override
    public String normalizeLiveId(String liveId) {
        // A null or empty id falls back to the bound id, which is null before any bind.
        return TextUtils.isEmpty(liveId) ? this.liveId : liveId;
    }

    @Override
    public void removeRequest(Class requestClass) {
        withState(s -> s.unregisterListener(requestClass));
    }

    @Override
    public void stopSytaTo() {
        withState(SytaToManager::releaseAllSlots);
    }

    @Override
    public void updateStreamInfo(StreamInfosEntity streamInfo) {
        withState(s -> s.updateSlot(streamInfo));
    }

    @Override
    public synchronized void onStateChanged(SytaToManager newState) {
        // The LiveProvider contract runs this before subscribers see the state, so queued calls
        // apply first.
        state = newState;
        // A replayed call that calls withState again runs at once, since state is already set, so
        // the list is not changed while it is iterated.
        for (Action1<SytaToManager> call : pending) {
            call.call(newState);
        }
        // Cleared after the replay; later states never rerun these calls.
        pending.clear();
    }

    /** Feeds requests into the store; dispatch first registers the listener for the request's class. */
    public class RequestDispatcher {
        public void execute(RequestHolder holder) {
            store.actionSubject.onNext(holder);
        }

        public void dispatch(RequestHolder holder, DataListener listener) {
            // The listener is registered first, but before the first state it is only queued while
            // the request still goes out at once.
            withState(s -> s.registerListener(holder.getClass(), listener));
            execute(holder);
        }
    }
}
