package live.flutter.plugin.response;

import java.util.HashMap;
import java.util.Map;

/**
 * The reply maps livesdk_plugin handlers send to Flutter: {"code", "msg"} with code 0 on success,
 * plus "data" (a JSON string) where there is a payload. Errors are sent through success() too.
 */
public final class FlutterResponses {

    private FlutterResponses() {
    }

    /**
     * Success is error code 0 with msg "success", so every reply has the same two keys.
     */
    public static Map<String, Object> success() {
        return error(0, "success");
    }

    public static Map<String, Object> error(int code, String msg) {
        Map<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("msg", msg);
        return map;
    }

    public static Map<String, Object> createDataResponse(String data) {
        // Each call builds a fresh HashMap, so adding "data" never changes another reply.
        Map<String, Object> map = success();
        map.put("data", data);
        return map;
    }

    /**
     * The aliases below return exactly what success() or error() return and differ only in name.
     */
    public static Map<String, Object> successMap() {
        return success();
    }

    public static Map<String, Object> createSuccessResponse() {
        return success();
    }

    public static Map<String, Object> newMap() {
        return success();
    }

    public static Map<String, Object> createResponseMap() {
        return success();
    }

    public static Map<String, Object> errorMap(int code, String msg) {
        return error(code, msg);
    }

    public static Map<String, Object> createErrorResponse(int code, String msg) {
        return error(code, msg);
    }

    public static Map<String, Object> errorResponse(int code, String msg) {
        return error(code, msg);
    }
}
