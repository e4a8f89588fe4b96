/*
 * Estimates per-second upload and download rates for mobile and Wi-Fi traffic from the device-wide
 * TrafficStats byte counters. Each driveNICSpeedMonitor call reads the counters and turns the
 * change since the previous accepted reading into KB/s. It stores both the new totals and the
 * rates in mNetworkSpeed, and obtainNICSpeed copies those rates out. Calls must be spaced from 860
 * ms to under 3.2 s apart to yield nonzero rates: earlier calls are ignored and later ones reset
 * the rates to zero. Wi-Fi figures are total bytes minus mobile bytes.
 */
package com.wellara.inkenetinspector;

import android.net.TrafficStats;

public class InkeNetInspectorNICSpeed {

    /**
     * Holds the previous reading's timestamp and cumulative byte counts, which serve as the
     * baseline for the next call, plus the rates computed over the last interval.
     */
    private class NetworkSpeedInfoInternal {
        public long recordTimestamp;

        public long mobileNetworkUploadData;
        public long mobileNetworkDownloadData;
        public long wifiNetworkUploadData;
        public long wifiNetworkDownloadData;

        public long mobileNetworkUploadSpeed;
        public long mobileNetworkDownloadSpeed;
        public long wifiNetworkUploadSpeed;
        public long wifiNetworkDownloadSpeed;
    }
    public class NICSpeedInfo {
        public int wifiUploadSpeed;
        public int wifiDownloadSpeed;
        public int mobileUploadSpeed;
        public int mobileDownloadSpeed;
    }

    public boolean mTrafficStatsUnsupported = false;
    public NetworkSpeedInfoInternal mNetworkSpeed = new NetworkSpeedInfoInternal();
    /**
     * With a zero timestamp the first call sees a huge interval, so it only records a baseline,
     * reports zero rates and returns -1.
     */
    public InkeNetInspectorNICSpeed(){
        mNetworkSpeed.recordTimestamp = 0;
        mNetworkSpeed.mobileNetworkUploadData = 0;
        mNetworkSpeed.mobileNetworkDownloadData = 0;
        mNetworkSpeed.wifiNetworkUploadData = 0;
        mNetworkSpeed.wifiNetworkDownloadData = 0;
        mNetworkSpeed.mobileNetworkUploadSpeed = 0;
        mNetworkSpeed.mobileNetworkDownloadSpeed = 0;
        mNetworkSpeed.wifiNetworkUploadSpeed = 0;
        mNetworkSpeed.wifiNetworkDownloadSpeed = 0;
    }

    public int driveNICSpeedMonitor(){
        int uiOperRet = 0;
        // Once a counter is found unsupported the flag stays set, so every later call returns 0
        // without sampling and the rates keep their last values.
        if(!mTrafficStatsUnsupported) {
            do {
                long currentTimestamp = System.currentTimeMillis();
                long timeInterval = currentTimestamp - mNetworkSpeed.recordTimestamp;

                // Sampled too soon after the previous reading
                if(timeInterval < 860L){
                    // Returns before touching mNetworkSpeed, so the baseline and the last rates
                    // are kept and the next accepted call measures across the whole longer gap.
                    return -1;
                }

                long totalNetworkUploadData;
                long totalNetworkDownloadData;
                long mobileNetworkUploadData;
                long mobileNetworkDownloadData;
                long wifiNetworkUploadData;
                long wifiNetworkDownloadData;

                totalNetworkUploadData = TrafficStats.getTotalTxBytes();
                totalNetworkDownloadData = TrafficStats.getTotalRxBytes();
                mobileNetworkUploadData = TrafficStats.getMobileTxBytes();
                mobileNetworkDownloadData = TrafficStats.getMobileRxBytes();
                // The non-short-circuit | evaluates every comparison; any single unsupported
                // counter disables monitoring for the life of this object.
                if ((totalNetworkUploadData == TrafficStats.UNSUPPORTED) |
                        (totalNetworkDownloadData == TrafficStats.UNSUPPORTED) |
                        ((mobileNetworkUploadData == TrafficStats.UNSUPPORTED) | (mobileNetworkDownloadData == TrafficStats.UNSUPPORTED))) {
                    mTrafficStatsUnsupported = true;
                    return uiOperRet;
                }

                // Traffic on any non-mobile interface is therefore counted as Wi-Fi.
                wifiNetworkUploadData = totalNetworkUploadData - mobileNetworkUploadData;
                wifiNetworkDownloadData = totalNetworkDownloadData - mobileNetworkDownloadData;

                //1.若每次读操作时间间隔较短（<3.2s），记录单位时间内网速，单位KB/s
                //2.若每次读操作时间间隔较长（>=3.2s），网速归0
                if(timeInterval < 3200L){
                    // Bytes times 1000 over milliseconds gives bytes per second, and dividing by
                    // 1024 gives KB/s with integer truncation. For example, 2,048,000 bytes in
                    // 1000 ms gives 2000 KB/s, while 1,000 bytes in 1000 ms gives 0.
                    mNetworkSpeed.mobileNetworkUploadSpeed =
                            (mobileNetworkUploadData - mNetworkSpeed.mobileNetworkUploadData) * 1000 / timeInterval / 1024;
                    mNetworkSpeed.mobileNetworkDownloadSpeed =
                            (mobileNetworkDownloadData - mNetworkSpeed.mobileNetworkDownloadData) * 1000 / timeInterval / 1024;
                    mNetworkSpeed.wifiNetworkUploadSpeed =
                            (wifiNetworkUploadData - mNetworkSpeed.wifiNetworkUploadData) * 1000 / timeInterval / 1024;
                    mNetworkSpeed.wifiNetworkDownloadSpeed =
                            (wifiNetworkDownloadData - mNetworkSpeed.wifiNetworkDownloadData) * 1000 / timeInterval / 1024;
                }else{
                    mNetworkSpeed.mobileNetworkUploadSpeed = 0;
                    mNetworkSpeed.mobileNetworkDownloadSpeed = 0;
                    mNetworkSpeed.wifiNetworkUploadSpeed = 0;
                    mNetworkSpeed.wifiNetworkDownloadSpeed = 0;
                }

                // The baseline advances even when the rates were zeroed, so a long gap is skipped
                // rather than averaged into the next reading.
                mNetworkSpeed.recordTimestamp = currentTimestamp;

                mNetworkSpeed.mobileNetworkUploadData = mobileNetworkUploadData;
                mNetworkSpeed.mobileNetworkDownloadData = mobileNetworkDownloadData;
                mNetworkSpeed.wifiNetworkUploadData = wifiNetworkUploadData;
                mNetworkSpeed.wifiNetworkDownloadData = wifiNetworkDownloadData;

                // An interval of exactly 3200 ms zeroes the rates yet returns 0; -1 comes only
                // from intervals above it or from the too-soon case.
                if(timeInterval > 3200L){
                    uiOperRet = -1;
                }

            } while (false);
        }
        return uiOperRet;
    }

    /**
     * Narrows each long rate to int and reads only stored values, so it reports whatever the last
     * accepted driveNICSpeedMonitor call produced.
     */
    public NICSpeedInfo obtainNICSpeed(){
        NICSpeedInfo speedInfo = new NICSpeedInfo();
        speedInfo.wifiUploadSpeed = (int)mNetworkSpeed.wifiNetworkUploadSpeed;
        speedInfo.wifiDownloadSpeed = (int)mNetworkSpeed.wifiNetworkDownloadSpeed;
        speedInfo.mobileUploadSpeed = (int)mNetworkSpeed.mobileNetworkUploadSpeed;
        speedInfo.mobileDownloadSpeed = (int)mNetworkSpeed.mobileNetworkDownloadSpeed;
        return speedInfo;
    }
}
