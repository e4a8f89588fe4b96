// Stand-in for the Flutter embedding (no engine here): JSON method codec marker; no encoding is done.
package io.flutter.plugin.common;

public final class JSONMethodCodec implements MethodCodec {
    public static final JSONMethodCodec INSTANCE = new JSONMethodCodec();

    private JSONMethodCodec() {}
}
