/*
 * Provides static hooks for attaching and detaching stream event listeners, with interval and
 * start/end range variants. Every method returns without using its arguments, so calls have no
 * effect.
 */
package app.stream.event;

import com.obronix.common.streamcomponent.api.entity.StreamEventListener;

public final class StreamEventListenerHelper {

  public static void attachListener(StreamEventListener listener) {

  }

  public static void detachListener(StreamEventListener listener) {
  }



  public static void attachListenerWithInterval(StreamEventListener listener, int interval) {

  }



  public static void attachListenerWithRange(StreamEventListener listener, int start,int end) {
  }
}
