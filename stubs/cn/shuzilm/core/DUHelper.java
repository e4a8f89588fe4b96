// Stand-in for the device-id SDK's DUHelper as device/id's DeviceClient calls it. There is no
// vendor id service behind it: maps come back empty, codes 0, strings "", writes do nothing.
package cn.shuzilm.core;

import device.id.DUListener;

import java.util.HashMap;
import java.util.Map;

public class DUHelper {
    public static Map a(DUService service, String key0, String key1, int flag, DUListener listener) {
        return new HashMap<>();
    }

    public static Map a(DUService service, String key0, String key1, String extra, int flag, DUListener listener) {
        return new HashMap<>();
    }

    public static void a(DUService service, DUListener listener) {
    }

    public static int b(String key0, String key1) {
        return 0;
    }

    public static int c(String key0, String key1) {
        return 0;
    }

    public static String d(DUService service, String key0, String key1) {
        return "";
    }

    public static void e(DUService service, String key0, String key1) {
    }

    public static void f(DUService service, String key0, String key1) {
    }
}
