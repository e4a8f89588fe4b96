/*
 * Lets handlers be added by Dart method name; LiveSdkDelegate stores them in a map.
 */
package live.flutter.plugin;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public interface MethodRegistry {
    void registerHandler(String methodName, PairCallback<MethodCall, MethodChannel.Result> handler);
}
