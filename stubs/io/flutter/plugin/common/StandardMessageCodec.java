// Stand-in for the Flutter embedding (no engine here): standard message codec marker; no encoding is done.
package io.flutter.plugin.common;

public class StandardMessageCodec implements MessageCodec<Object> {
    public static final StandardMessageCodec INSTANCE = new StandardMessageCodec();
}
