// Stand-in for the Flutter embedding (no engine here): channel transport carrying Java objects, not bytes.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    /** Registers (or with null removes) the app-side handler of a method channel. */
    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);

    /** Registers (or with null removes) the app-side handler of an event channel. */
    void setStreamHandler(String channel, EventChannel.StreamHandler handler);

    /** App -> Dart method call; callback may be null. */
    void invokeDart(String channel, String method, Object arguments, MethodChannel.Result callback);

    /** App -> Dart event on an event channel. */
    void sendEvent(String channel, Object event);
}
