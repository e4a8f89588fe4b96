/*
 * Flutter plugin that serves the "fluttersystemstyle" method channel and changes the status bar,
 * navigation bar and screen orientation of the attached activity. The ActivityAware callbacks keep
 * the companion's activity field current, and onMethodCall routes each method name to an apply
 * function that reads its arguments and edits that activity or its window. Each call replies
 * through the given Result.
 */
package app.systemstyle

import android.app.Activity
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.WindowManager
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

class SystemStylePlugin : FlutterPlugin, MethodCallHandler, ActivityAware {

    companion object{
        // Shared across instances: the channel is served by a separate plugin instance
        @JvmField
        var activity: Activity? = null
    }

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        val channel =
                MethodChannel(flutterPluginBinding
                        .flutterEngine
                        .dartExecutor, "fluttersystemstyle")
        // The handler is a fresh instance, not this one, so it can only reach the activity through
        // the shared companion field.
        channel.setMethodCallHandler(SystemStylePlugin())
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    }

    /**
     * The registered plugin instance receives these callbacks and stores the activity for the
     * handler instance to use.
     */
    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        activity = binding.getActivity()
    }

    override fun onDetachedFromActivityForConfigChanges() {
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        activity = binding.getActivity()
    }

    /**
     * After detachment the apply functions find no activity, so they change nothing.
     */
    override fun onDetachedFromActivity() {
        activity = null
    }

    /**
     * Method names must match exactly; any other name is answered with notImplemented.
     */
    override fun onMethodCall(call: MethodCall, result: Result) {
        if (call.method.equals("setUiStyle")) {
            this.applyUiStyle(call, result)
        } else if (call.method.equals("setOrientation")) {
            this.applyOrientation(call, result)
        } else if (call.method.equals("setNavigationBar")) {
            this.applyNavigationBar(call, result)
        } else {
            result.notImplemented()
        }
    }

    /**
     * Colors arrive as ARGB ints. Both colors are applied only on API 28 or later and only with an
     * attached activity, and a null argument leaves that color unchanged. Exceptions from the
     * window are swallowed, and the caller receives true in every case.
     */
    fun applyNavigationBar(call: MethodCall, result: Result) {
        val naviColor = call.argument<Int>("navigationBarColor")
        val naviDivideColor = call.argument<Int>("navigationBarDividerColor")
        val w = if(activity != null) activity!!.getWindow() else null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && w != null) {
            try {
                if(null != naviDivideColor){
                    w.navigationBarDividerColor = naviDivideColor
                }
                if(null != naviColor) w.navigationBarColor = naviColor
            } catch (e: Exception) {
            }
        }
        result.success(true)
    }

    /**
     * A null orientation argument throws at the !! operator. Matching is by prefix, so
     * "portraitUp" gives portrait, "landscapeLeft" gives landscape, and anything else gives
     * unspecified. The reply is true even when no activity is attached.
     */
    fun applyOrientation(call: MethodCall, result: Result) {
        val orientation = call.argument<String>("orientation")
        if (orientation!!.startsWith("portrait")) {
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else if (orientation.startsWith("landscape")) {
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        } else {
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }
        result.success(true)
    }

    /**
     * Requires API 23, where the light status bar flag exists; below that, the reply is false and
     * nothing changes. A uiStyle starting with "dark" leaves the light flag off, so status bar
     * icons are light. Any other value sets the flag, so the icons are dark. A null uiStyle on API
     * 23 or later throws at the !! operator.
     */
    fun applyUiStyle(call: MethodCall, result: Result) {
        val uiStyle = call.argument<String>("uiStyle")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            var w = activity?.getWindow()
            // The translucent status flag is cleared because, while set, it keeps statusBarColor
            // from taking effect.
            w?.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (uiStyle!!.startsWith("dark")) {
                w?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            } else {
                w?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
            // This flag must be set for the window to paint statusBarColor itself, here
            // transparent, so content drawn under the bar shows through.
            w?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            w?.statusBarColor = Color.TRANSPARENT
            result.success(true)
        } else {
            result.success(false)
        }
    }
}
