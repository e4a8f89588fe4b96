package app.sytato.impl;

import com.obronix.common.streamcomponent.api.entity.StreamInfosEntity;

import app.sytato.manager.SytaToManager;

/**
 * What the link-mic store asks of its host while it turns requests into state.
 */
public interface LiveProvider {
    /** The live id a request is sent with. */
    String normalizeLiveId(String liveId);

    /** Drops the listener registered for the request class. */
    void removeRequest(Class requestClass);

    /** Releases every slot. */
    void stopSytaTo();

    /** Restores one slot from its stream info. */
    void updateStreamInfo(StreamInfosEntity streamInfo);

    /** Each new state, before the store's subscribers see it. */
    void onStateChanged(SytaToManager state);
}
