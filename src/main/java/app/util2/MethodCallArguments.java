/*
 * Reads numeric Flutter method-call arguments; a null call, missing key, null value or other type
 * all yield 0, which can't be told apart from a real 0.
 */
package app.util2;

import io.flutter.plugin.common.MethodCall;

public class MethodCallArguments {
    public static int getIntArgument(MethodCall call, String key) {
        if (call == null || !call.hasArgument(key)) {
            return 0;
        }
        Object arg = call.argument(key);

        if (arg == null) {
            return 0;
        }

        if (arg instanceof Integer) {
            return (int) arg;
        }

        return 0;
    }

    public static long getLongArgument(MethodCall call, String key) {
        if (call == null || !call.hasArgument(key)) {
            return 0;
        }
        Object arg = call.argument(key);

        if (arg == null) {
            return 0;
        }

        // Integer values widen to long; a Long such as 5000000000 is kept here but gives 0 from
        // getIntArgument.
        if (arg instanceof Integer) {
            return (int) arg;
        }

        if (arg instanceof Long) {
            return (long) arg;
        }

        return 0;
    }
}
