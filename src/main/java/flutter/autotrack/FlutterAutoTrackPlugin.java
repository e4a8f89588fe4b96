/*
 * Bridges a Flutter method channel to the tracker and auto-track managers on Android.
 * onAttachedToEngine stores the application context in a static field and registers a handler, and
 * onMethodCall then routes each call by its name. initAutoTrack has to run first. It fills the
 * shared TrackerConfigImpl singleton, initializes Trackers with it and then starts auto-track.
 * Later refresh and read calls act on the config that auto-track holds. The activity and detach
 * callbacks do nothing.
 */
package flutter.autotrack;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;

import com.quavatro.ingkee.autotrack.AutoTrackConfig;
import com.quavatro.ingkee.autotrack.AutoTrackManager;
import com.quavatro.ingkee.tracker.Trackers;

import flutter.autotrack.config.AutoTrackConfigHelper;
import flutter.autotrack.config.TrackDataSender;
import flutter.autotrack.config.TrackerConfigImpl;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;

import org.json.JSONObject;

public class FlutterAutoTrackPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware {
  private static final String CHANNEL_NAME = "flutter_ikautotrack";
  /**
   * Static, so the handler instance registered in onAttachedToEngine can read it. It stays null
   * until an engine attaches.
   */
  public static Context appContext;


  /**
   * Fills the shared tracker config first, so that Trackers.init receives it already populated.
   * Auto-track then starts from the same arguments. onMethodCall answers null afterwards.
   */
  public final void initAutoTrack(HashMap<String, Object> arguments) {
    JSONObject args = new JSONObject(arguments);
    AutoTrackConfigHelper.buildTrackerConfig(args);
    Trackers.getInstance().init(appContext, TrackerConfigImpl.getInstance());
    AutoTrackConfig autoTrackConfig = AutoTrackConfigHelper.toAutoTrackConfig(args);
    try {
      AutoTrackManager.getInstance().initAutoTrack(appContext, autoTrackConfig);
    } catch (RuntimeException e) {
      // auto track initialization failures are ignored
    }
  }

  /**
   * Merges the given keys into the live auto-track config and the tracker singleton. If auto-track
   * was never initialized, updateAutoTrackConfig yields null and nothing is refreshed, yet
   * onMethodCall still answers success.
   */
  public final void refreshAutoTrackConfig(HashMap<String, Object> arguments) {
    AutoTrackConfig config = AutoTrackConfigHelper.updateAutoTrackConfig(new JSONObject(arguments));
    if(config == null) return;
    AutoTrackManager.getInstance().refreshAutoTrackConfig(config);
  }

  @Override
  public void onAttachedToEngine(@NonNull FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
    final MethodChannel channel =
        new MethodChannel(flutterPluginBinding.getFlutterEngine().getDartExecutor(), CHANNEL_NAME);
    // Must be set before any channel call arrives, since initAutoTrack passes it to both init
    // calls.
    appContext = flutterPluginBinding.getApplicationContext();
    // The handler is a new instance rather than this one; it reaches the context only because
    // appContext is static.
    channel.setMethodCallHandler(new FlutterAutoTrackPlugin());
  }

  @Override
  public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
    if (call.method.equals("getPlatformVersion")) {
      result.success("Android " + Build.VERSION.RELEASE);
    } else if (call.method.equals("initAutoTrack")) {
      initAutoTrack((HashMap<String, Object>) call.arguments);
      result.success(null);
    } else if (call.method.equals("refreshAutoTrackConfig")) {
      refreshAutoTrackConfig((HashMap<String, Object>) call.arguments);
      result.success(null);
    } else if (call.method.equals("getAutoTrackConfig")) {
      getAutoTrackConfig(result);
    } else if (call.method.equals("getSourceInfo")) {
      getSourceInfo(result);
    } else if (call.method.contains("sendTrackData")) {
      TrackDataSender.handleSendTrackData(call,result);
    }  else {
      // On the Dart side this reply surfaces as a MissingPluginException.
      result.notImplemented();
    }
  }

  public final void getSourceInfo(MethodChannel.Result result) {
    result.success(AutoTrackManager.getInstance().getSourceInfo());
  }

  public final void getAutoTrackConfig(MethodChannel.Result result) {
    AutoTrackConfig config = AutoTrackManager.getInstance().getAutoTrackConfig();
    // null before initAutoTrack
    result.success(config == null ? null : AutoTrackConfigHelper.toMap(config));
  }


  @Override
  public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {

  }

  @Override
  public void onDetachedFromActivityForConfigChanges() {

  }

  @Override
  public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {

  }

  @Override
  public void onDetachedFromActivity() {

  }

  @Override
  public void onDetachedFromEngine(@NonNull FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
  }
}
