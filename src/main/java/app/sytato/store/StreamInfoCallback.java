/*
 * Receives the per-slot stream info fetched for an update receipt and merges it into the pending
 * success event. It then runs the reducer's fetchStreamInfos on the given manager, which
 * dispatches the event. The lkupd branch of SytaToReducer subscribes it on the main thread.
 */
package app.sytato.store;

import com.obronix.common.streamcomponent.api.entity.StreamInfosEntity;

import app.sytato.action.result.ActionResult;
import app.sytato.manager.SytaToManager;

import java.util.HashMap;

import rx.functions.Action1;

public class StreamInfoCallback implements Action1<HashMap<Integer, StreamInfosEntity>> {

    public final SytaToReducer reducer;
    public final ActionResult.RequestResult.RequestSuccessResult event;
    public final SytaToManager sink;

    public StreamInfoCallback(SytaToReducer reducer, ActionResult.RequestResult.RequestSuccessResult event, SytaToManager sink) {
        this.reducer = reducer;
        this.event = event;
        this.sink = sink;
    }

    @Override
    public void call(HashMap<Integer, StreamInfosEntity> streamInfosEntityHashMap) {
        // A null or empty map leaves event.streamMap as it was instead of overwriting it; the
        // event goes on to fetchStreamInfos either way.
        if (streamInfosEntityHashMap != null && streamInfosEntityHashMap.size() > 0) {
            event.streamMap = streamInfosEntityHashMap;
        }
        SytaToReducer.applyDownLinkEvent(reducer, sink, event);
    }
}
