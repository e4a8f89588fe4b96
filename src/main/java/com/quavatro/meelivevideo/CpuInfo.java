/*
 * Builds a "name,cores" string once and caches it under the instance lock. The name is the
 * Hardware line of /proc/cpuinfo if present, else the first model name or Processor line, else
 * Build.HARDWARE.
 */
package com.quavatro.meelivevideo;

import android.os.Build;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * The CPU's name, read once from /proc/cpuinfo ("Hardware", else the processor model), with the core count.
 */
public class CpuInfo {
    private static CpuInfo sInstance;
    private String mInfo;

    public static synchronized CpuInfo getInstance() {
        if (sInstance == null) {
            sInstance = new CpuInfo();
        }
        return sInstance;
    }

    public synchronized String getInfomation() {
        if (mInfo == null) {
            String hardware = null, model = null;
            try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    int colon = line.indexOf(':');
                    // Lines with no colon, such as blank separators, are skipped.
                    if (colon < 0) continue;
                    String key = line.substring(0, colon).trim(), value = line.substring(colon + 1).trim();
                    // A later Hardware line overwrites an earlier one, while model keeps the first
                    // match.
                    if (key.equals("Hardware")) hardware = value;
                    else if (model == null && (key.equals("model name") || key.equals("Processor"))) model = value;
                }
            } catch (Exception e) {
                // After a read failure, anything read so far is still used and the result is
                // cached, so the file is not read again.
                Log.e("CpuInfo", "read /proc/cpuinfo failed: " + e);
            }
            String name = hardware != null ? hardware : model != null ? model : Build.HARDWARE;
            // For example, a Hardware value of "abc" on an 8-core device gives "abc,8".
            mInfo = name + "," + Runtime.getRuntime().availableProcessors();
        }
        return mInfo;
    }
}
