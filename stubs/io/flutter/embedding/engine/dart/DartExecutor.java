// Stand-in for the Flutter embedding (no engine here): message hub between the app's channels and a simulated Dart side.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Messages pass as plain Java objects with no codec or ByteBuffer, unlike Flutter's
 * BinaryMessenger.
 */
public class DartExecutor implements BinaryMessenger {
    /** Receives what the app sends to Dart. */
    public interface DartListener {
        void onInvokeMethod(String channel, String method, Object arguments);

        void onEvent(String channel, Object event);
    }

    private final Map<String, MethodChannel.MethodCallHandler> methodHandlers = new LinkedHashMap<>();
    private final Map<String, EventChannel.StreamHandler> streamHandlers = new LinkedHashMap<>();
    private final Map<String, Sink> activeSinks = new HashMap<>();
    private DartListener dartListener;

    // ---- app side (BinaryMessenger) ----

    @Override
    public void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) methodHandlers.remove(channel);
        else methodHandlers.put(channel, handler);
    }

    @Override
    public void setStreamHandler(String channel, EventChannel.StreamHandler handler) {
        if (handler == null) streamHandlers.remove(channel);
        else streamHandlers.put(channel, handler);
    }

    /** Delivered to the Dart listener; the callback gets success(null), or notImplemented() if no listener is set. */
    @Override
    public void invokeDart(String channel, String method, Object arguments, MethodChannel.Result callback) {
        DartListener l = dartListener;
        if (l == null) {
            if (callback != null) callback.notImplemented();
            return;
        }
        l.onInvokeMethod(channel, method, arguments);
        if (callback != null) callback.success(null);
    }

    /** Dropped silently when no Dart listener is set. */
    @Override
    public void sendEvent(String channel, Object event) {
        DartListener l = dartListener;
        if (l != null) l.onEvent(channel, event);
    }

    // ---- Dart side entry points ----

    public void setDartListener(DartListener listener) {
        this.dartListener = listener;
    }

    /** Dart calls a method: runs the channel's handler, or reply.notImplemented() if there is none. A throwing handler answers reply.error("error", exception.toString(), stackTrace). */
    public void callFromDart(String channel, String method, Object arguments, MethodChannel.Result reply) {
        MethodChannel.Result r = reply != null ? reply : NO_REPLY;
        MethodChannel.MethodCallHandler handler = methodHandlers.get(channel);
        if (handler == null) {
            r.notImplemented();
            return;
        }
        try {
            handler.onMethodCall(new MethodCall(method, arguments), r);
        } catch (VirtualMachineError e) {
            throw e;
        } catch (Throwable t) {
            StringWriter trace = new StringWriter();
            t.printStackTrace(new PrintWriter(trace));
            r.error("error", t.toString(), trace.toString());
        }
    }

    /** Dart starts listening: onListen(null, sink). A still-active earlier subscription is cancelled first. */
    public void listen(String channel) {
        EventChannel.StreamHandler handler = streamHandlers.get(channel);
        if (handler == null) throw new IllegalStateException("No stream handler on channel " + channel);
        if (activeSinks.remove(channel) != null) handler.onCancel(null);
        Sink sink = new Sink(channel);
        activeSinks.put(channel, sink);
        handler.onListen(null, sink);
    }

    /** Dart stops listening: onCancel(null); the old sink stops delivering. */
    public void cancel(String channel) {
        activeSinks.remove(channel);
        EventChannel.StreamHandler handler = streamHandlers.get(channel);
        if (handler != null) handler.onCancel(null);
    }

    public Set<String> methodChannels() {
        return Collections.unmodifiableSet(new LinkedHashSet<>(methodHandlers.keySet()));
    }

    public Set<String> eventChannels() {
        return Collections.unmodifiableSet(new LinkedHashSet<>(streamHandlers.keySet()));
    }

    private static final MethodChannel.Result NO_REPLY = new MethodChannel.Result() {
        @Override public void success(Object result) {}
        @Override public void error(String code, String message, Object details) {}
        @Override public void notImplemented() {}
    };

    /** Forwards to the Dart listener while it is the channel's current subscription and the stream has not ended. */
    private final class Sink implements EventChannel.EventSink {
        private final String channel;
        private boolean ended;

        Sink(String channel) { this.channel = channel; }

        private void deliver(Object event) {
            if (ended || activeSinks.get(channel) != this) return;
            sendEvent(channel, event);
        }

        @Override
        public void success(Object event) {
            deliver(event);
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            Map<String, Object> record = new LinkedHashMap<>();
            record.put("error", errorCode);
            record.put("message", errorMessage);
            record.put("details", errorDetails);
            deliver(record);
        }

        @Override
        public void endOfStream() {
            deliver("endOfStream");
            ended = true;
        }
    }
}
