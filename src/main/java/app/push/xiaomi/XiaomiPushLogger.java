package app.push.xiaomi;

import io.flutter.Log;

/**
 * Sends both log overloads to io.flutter.Log at debug level under the "XiaoMi.Push" tag.
 */
public final class XiaomiPushLogger implements e.x.a.a.a.a_2 {
    @Override
    public void a(String content, Throwable t) {
        Log.d("XiaoMi.Push", content, t);
    }

    @Override
    public void a(String content) {
        Log.d("XiaoMi.Push", content);
    }
}
