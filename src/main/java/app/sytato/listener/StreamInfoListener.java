/*
 * Callback taking a stream id, type, code and typed StreamInfosEntity; returns a boolean.
 */
package app.sytato.listener;

import com.obronix.common.streamcomponent.api.entity.StreamInfosEntity;

public interface StreamInfoListener<E,U> {

    public boolean onStreamEvent(String streamId,int type,int code, StreamInfosEntity<E,U> streamInfosEntity);


}
