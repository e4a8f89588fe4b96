/*
 * Checks that the collector turns the change in TrafficStats counters between two getNetStatus
 * calls into rates in kilobytes per second. Because Robolectric only shows mobile and total
 * counters, the Wi-Fi figures have to come from the difference between the two, which is how
 * counters builds them.
 */
package com.wellara.inkenetinspector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTrafficStats;

@RunWith(RobolectricTestRunner.class)
public class InkeNetStatusCollectorTest {
    /**
     * Total counters are set to mobile plus Wi-Fi, so Wi-Fi traffic appears only as total minus
     * mobile.
     */
    private static void counters(int mobileTx, int mobileRx, int wifiTx, int wifiRx) {
        ShadowTrafficStats.setMobileTxBytes(mobileTx);
        ShadowTrafficStats.setMobileRxBytes(mobileRx);
        ShadowTrafficStats.setTotalTxBytes(mobileTx + wifiTx);
        ShadowTrafficStats.setTotalRxBytes(mobileRx + wifiRx);
    }

    @Test
    public void reportsWifiAndMobileRatesInKilobytesPerSecond() throws Exception {
        counters(0, 0, 0, 0);
        InkeNetStatusCollector collector = new InkeNetStatusCollector();
        // The first call records the baseline counters.
        collector.getNetStatus();
        Thread.sleep(1000);
        // Divided by 1024, these bytes are 100 and 500 KB for mobile and 400 and 2000 KB for
        // Wi-Fi.
        counters(102_400, 512_000, 409_600, 2_048_000);

        InkeNetStatusCollector.NetStatusInfo info = collector.getNetStatus();

        // over 1 s: mobile 100 up / 500 down, Wi-Fi 400 up / 2000 down; a slower run gives less
        assertTrue(info.moblieDownloadSpeed > 300 && info.moblieDownloadSpeed <= 500);
        // Ratios cancel out the actual elapsed time: 2000/500 is 4, 100/500 is 0.2 and 400/500 is
        // 0.8.
        assertEquals(4.0, info.wifiDownloadSpeed / (double) info.moblieDownloadSpeed, 0.05);
        assertEquals(0.2, info.mobileUploadSpeed / (double) info.moblieDownloadSpeed, 0.02);
        assertEquals(0.8, info.wifiUploadSpeed / (double) info.moblieDownloadSpeed, 0.02);
    }
}
