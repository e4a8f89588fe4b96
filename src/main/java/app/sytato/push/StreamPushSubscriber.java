/*
 * Adapts a stream event callback into an RxJava Observable source: when subscribed, it forwards
 * the stored url, slot and stream info to the listener and emits the boolean the listener returns.
 */
package app.sytato.push;

import com.obronix.common.sytato.store.state.model.SytaToStreamModel;
import com.obronix.common.streamcomponent.api.entity.StreamInfosEntity;

import app.sytato.listener.StreamInfoListener;

import rx.Observable;
import rx.Subscriber;

public class StreamPushSubscriber implements Observable.OnSubscribe<Boolean> {
    public final SytaToStreamModel model;
    public final StreamInfoListener streamer;
    public final String url;
    public final int slot;
    public final StreamInfosEntity streamInfo;

    public StreamPushSubscriber(SytaToStreamModel model, StreamInfoListener streamer, String url, int slot, StreamInfosEntity streamInfo) {
        this.model = model;
        this.streamer = streamer;
        this.url = url;
        this.slot = slot;
        this.streamInfo = streamInfo;
    }

    @Override
    public void call(Subscriber<? super Boolean> subscriber) {
        // Emits false when no listener was given; otherwise passes event code 3 with the stored
        // values and emits the listener's answer.
        subscriber.onNext(streamer != null ? streamer.onStreamEvent(url, slot, 3, streamInfo) : false);
    }

}
