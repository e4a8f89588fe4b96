/*
 * Identifies the device vendor by comparing Build.MANUFACTURER against a fixed name, ignoring
 * case. The four names differ, so at most one check is true on a device, and a null manufacturer
 * makes every check false.
 */
package push.flutter.bridge;

public class VendorDetector {

    public static boolean isHuawei () {

        if ("HUAWEI".equalsIgnoreCase(android.os.Build.MANUFACTURER)) {
            return true;
        }
        return false;
    }

    public static boolean isXiaomi () {

        if ("xiaomi".equalsIgnoreCase(android.os.Build.MANUFACTURER)) {
            return true;
        }
        return false;
    }

    public static boolean isOppo () {

        if ("OPPO".equalsIgnoreCase(android.os.Build.MANUFACTURER)) {
            return true;
        }
        return false;
    }

    public static boolean isVivo () {

        if ("vivo".equalsIgnoreCase(android.os.Build.MANUFACTURER)) {
            return true;
        }
        return false;
    }
}
