/*
 * Flutter plugin entry that opens the "livesdk_plugin" channel on attach and routes every incoming
 * call to the shared LiveSdkDelegate. It also gives that delegate the application context, texture
 * registry and channel.
 */
package live.flutter.plugin;

import androidx.annotation.NonNull;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class LiveSdkPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
    public MethodChannel channel;

    @Override
    public void onAttachedToEngine(@NonNull FlutterPlugin.FlutterPluginBinding binding) {
        channel = new MethodChannel(binding.getFlutterEngine().getDartExecutor(), "livesdk_plugin");
        channel.setMethodCallHandler(this);
        LiveSdkDelegate.getInstance().initialize(binding.getApplicationContext(), binding.getTextureRegistry(), channel);
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPlugin.FlutterPluginBinding binding) {
        // The handler is cleared before dispose, so no Dart call reaches the delegate while its
        // invitation listener is being removed.
        channel.setMethodCallHandler(null);
        //释放回调
        LiveSdkDelegate.getInstance().dispose();
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        // 调用的时候判断dart侧调用的是否为安卓侧的某个方法名
        LiveSdkDelegate.getInstance().dispatchMethodCall(call, result);
    }
}
