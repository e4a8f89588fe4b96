package shared.platform.lib.base.utils;

public class StringUtils {
    /** True when both are null or equal. */
    public static boolean isSame(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * Null counts as empty; whitespace does not.
     */
    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
