// Stand-in for the Flutter embedding (no engine here): a method name plus its decoded arguments.
package io.flutter.plugin.common;

import java.util.Map;
import org.json.JSONObject;

public final class MethodCall {
    public final String method;
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        if (method == null) throw new IllegalArgumentException("method must not be null");
        this.method = method;
        this.arguments = arguments;
    }

    /** Value under key when arguments is a Map or JSONObject; null when arguments is null. */
    @SuppressWarnings("unchecked")
    public <T> T argument(String key) {
        if (arguments == null) return null;
        if (arguments instanceof Map) return (T) ((Map<?, ?>) arguments).get(key);
        if (arguments instanceof JSONObject) {
            Object value = ((JSONObject) arguments).opt(key);
            // JSONObject.NULL becomes null here; Flutter's MethodCall returns it unchanged.
            return value == JSONObject.NULL ? null : (T) value;
        }
        throw new ClassCastException("arguments is neither a Map nor a JSONObject: " + arguments.getClass());
    }

    public boolean hasArgument(String key) {
        if (arguments == null) return false;
        if (arguments instanceof Map) return ((Map<?, ?>) arguments).containsKey(key);
        if (arguments instanceof JSONObject) return ((JSONObject) arguments).has(key);
        throw new ClassCastException("arguments is neither a Map nor a JSONObject: " + arguments.getClass());
    }
}
