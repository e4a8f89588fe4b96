/*
 * Wraps an InkeNetInspectorNICSpeed; each getNetStatus call takes a new sample and returns the
 * resulting mobile and Wi-Fi rates in KB/s.
 */
package com.wellara.inkenetinspector;

public class InkeNetStatusCollector {

    public class NetStatusInfo {
        public int wifiUploadSpeed;
        public int wifiDownloadSpeed;
        public int mobileUploadSpeed;
        public int moblieDownloadSpeed;
    }

    public InkeNetInspectorNICSpeed inkeNetInspectorNICSpeed;
    public InkeNetStatusCollector(){
        inkeNetInspectorNICSpeed = new InkeNetInspectorNICSpeed();
    }

    public NetStatusInfo getNetStatus() {
        NetStatusInfo netStatusInfo = new NetStatusInfo();
        netStatusInfo.wifiUploadSpeed = 0;
        netStatusInfo.wifiDownloadSpeed = 0;
        netStatusInfo.mobileUploadSpeed = 0;
        netStatusInfo.moblieDownloadSpeed = 0;
        // The field is public and may have been set to null, in which case all four rates are
        // reported as 0.
        if (inkeNetInspectorNICSpeed == null) {
            return netStatusInfo;
        }

        // The return code is ignored. A call made too soon leaves the previous rates in place, and
        // the first call, which only sets a baseline, yields zeros.
        inkeNetInspectorNICSpeed.driveNICSpeedMonitor();

        InkeNetInspectorNICSpeed.NICSpeedInfo nicSpeedInfo = inkeNetInspectorNICSpeed.obtainNICSpeed();
        netStatusInfo.wifiDownloadSpeed = nicSpeedInfo.wifiDownloadSpeed;
        netStatusInfo.wifiUploadSpeed = nicSpeedInfo.wifiUploadSpeed;
        netStatusInfo.mobileUploadSpeed = nicSpeedInfo.mobileUploadSpeed;
        netStatusInfo.moblieDownloadSpeed = nicSpeedInfo.mobileDownloadSpeed;

        return netStatusInfo;
    }
}
