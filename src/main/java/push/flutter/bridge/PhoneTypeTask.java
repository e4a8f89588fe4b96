/*
 * Answers a pending method call with a map holding a numeric vendor type and a system version
 * string, both read when the task runs.
 */
package push.flutter.bridge;

import io.flutter.plugin.common.MethodChannel;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public final class PhoneTypeTask implements Runnable {

    public final MethodChannel.Result result;

    public PhoneTypeTask (final MethodChannel.Result result) {

        this.result = result;
    }

    @Override
    public void run () {

        // The defaults stand for an unrecognized vendor: type 0 and an empty version. Types 3 and
        // 4 also keep the empty version.
        int type = 0;
        String version = "";

        // 获取华为系统版本
        if (VendorDetector.isHuawei()) {

            type = 1;
            try {
                // The system property class is hidden from the public API, so it is reached by
                // reflection. Any failure leaves the version empty while type stays 1.
                Class<?> c = Class.forName("android.os.SystemProperties");
                Method get = c.getDeclaredMethod("get", String.class);
                version = (String) get.invoke(c, "ro.build.version.emui");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (VendorDetector.isXiaomi()) {

            type = 2;
            version = PushPlugin.getMiuiVersion();
        }

        if (VendorDetector.isOppo()) {

            type = 3;
        }

        if (VendorDetector.isVivo()) {

            type = 4;
        }

        Map map = new HashMap();
        map.put("type", type);
        map.put("version", version);
        result.success(map);
    }
}
