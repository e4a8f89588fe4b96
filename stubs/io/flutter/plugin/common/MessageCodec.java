// Stand-in for the Flutter embedding (no engine here): marker for a message codec (objects are passed as-is).
package io.flutter.plugin.common;

public interface MessageCodec<T> {}
