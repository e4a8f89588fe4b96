/*
 * Returns the toolkit's hardware string with spaces turned into underscores, or an empty string
 * when it is null.
 */
package app.stream.track;

import com.quavatro.meelivevideo.utilities.SDKToolkit;

public class StreamSdkConfig {
    /**
     * 获取设备硬件标识，空格替换为下划线
     */
    public static String getDeviceHardware() {
        String hard = SDKToolkit.getHardwareString();
        return hard == null ? "" : hard.replaceAll(" ", "_");
    }
}
