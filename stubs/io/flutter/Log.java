// Stand-in for the Flutter embedding (no engine here): debug logging forwarded to android.util.Log.
package io.flutter;

public final class Log {
    private Log() {}

    public static void d(String tag, String message) {
        android.util.Log.d(tag, message);
    }

    public static void d(String tag, String message, Throwable tr) {
        android.util.Log.d(tag, message, tr);
    }
}
