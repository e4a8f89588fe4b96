/*
 * Holds a LiveStreamService. Each time getImpl is called, it hands the same instance to
 * StreamComponent first and then returns it, so every lookup through this holder passes the
 * service again.
 */
package app.stream;

import com.obronix.common.streamcomponent.StreamComponent;
import com.obronix.common.streamcomponent.api.LiveStreamService;

import app.component.ComponentHolder;

public final class LiveStreamServiceWrapper implements ComponentHolder {
    private final LiveStreamService service;

    public LiveStreamServiceWrapper(LiveStreamService impl) {
        this.service = impl;
    }

    /**
     * Passes the service to StreamComponent before returning it.
     */
    @Override
    public final Object getImpl() {
        LiveStreamService service = this.service;
        StreamComponent.passThroughService(service);
        return service;
    }
}
