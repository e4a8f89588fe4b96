/*
 * Registers with MiPush only from the app's main process, routes the SDK's log output to a debug
 * logger, and exposes the stored registration id.
 */
package app.push.xiaomi;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import app.push.plugin.FlutterPushPlugin;

import java.util.List;

public class XiaomiPushHelper {
    static public void register(String appId, String appKey) {
        // Registration is skipped in secondary processes, but the logger is installed in every
        // process that calls this.
        if (isMainProcess()) {
            MiPushClient.registerPush(FlutterPushPlugin.getContext(), appId, appKey);
        }
        XiaomiPushLogger logger = new XiaomiPushLogger();
        Logger.setLogger(FlutterPushPlugin.getContext(), logger);
    }

    static public boolean isMainProcess() {
        ActivityManager manager = (ActivityManager) FlutterPushPlugin.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        String mainProcessName = FlutterPushPlugin.getContext().getPackageName();
        int myPid = android.os.Process.myPid();
        // Needs a process with this pid whose name equals the package name exactly, so a process
        // named after the package with a colon suffix does not match.
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.pid == myPid && mainProcessName.equals(process.processName)) {
                return true;
            }
        }
        return false;
    }

    static public String getRegId() {
        String res = MiPushClient.getRegId(FlutterPushPlugin.getContext());
        Log.i("XiaoMi.Push", "MiRegId: " + res);
        return res;
    }
}
