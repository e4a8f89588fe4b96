/*
 * Runs the app's onCreate again against a reset DeviceIdentity singleton and reads the
 * DeviceParams it fills. The ids come from Settings.Secure and Build, the connection type from the
 * shadowed ConnectivityManager, and smid and oaid either from the identity library or from the
 * atom_sp preferences. Because the singleton survives across tests, start clears its context,
 * params and listeners first. Tests that use the library make it accept the key before start, then
 * poll or sleep, because the ids arrive asynchronously.
 */
package device.identity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import cn.shuzilm.core.Main;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdentityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The test reads the same preferences file the code writes smid and oaid into.
     */
    private final SharedPreferences atomSp = app.getSharedPreferences("atom_sp", Context.MODE_PRIVATE);

    /** Runs the app's start again with a fresh DeviceIdentity (the singleton outlives Robolectric's app). */
    private DeviceParams start() {
        DeviceIdentity d = DeviceIdentity.getInstance();
        // Context, params and listeners are reset before onCreate, so nothing from an earlier test
        // carries over.
        d.context = null;
        d.params = new DeviceParams();
        d.listeners.clear();
        app.onCreate();
        return d.getParams();
    }

    private void network(int type, int subtype) {
        // Sets the shadowed active network to a connected network of the given type and subtype.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, subtype, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void appStartFillsParams() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        network(ConnectivityManager.TYPE_WIFI, 0);
        DeviceParams p = start();
        assertEquals("a1b2c3", p.appId);
        // userAgent is the manufacturer and model joined together with every space removed.
        assertEquals((Build.MANUFACTURER + Build.MODEL).replace(" ", ""), p.userAgent);
        assertEquals("android_" + Build.VERSION.SDK_INT, p.osVersion);
        assertEquals(Build.MANUFACTURER, p.deviceName);
        assertEquals("wifi", p.connection);
        // toMap exposes the connection under the key "conn".
        assertEquals("wifi", p.toMap().get("conn"));
    }

    @Test
    public void smidAndOaidArriveFromTheSdkAndAreStored() throws Exception {
        Main.acceptKeyForTest("YOUR_APP_KEY");
        List<String> got = new ArrayList<>();
        DeviceParams p = start();
        // The listener is added after start, and the check below expects it to still receive both
        // ids.
        DeviceIdentity.getInstance().addListener(new DeviceIdentity.IdentityCallback() {
            @Override public void onSmidReceived(String smid) { got.add("smid:" + smid); }
            @Override public void onOaidReceived(String oaid) { got.add("oaid:" + oaid); }
        });
        // Polls at most 100 times at 50 ms, about 5 s, until both ids are non-empty.
        for (int i = 0; i < 100 && (p.getSmid().isEmpty() || p.getOaid().isEmpty()); i++) {
            Thread.sleep(50);
        }
        assertFalse(p.getSmid().isEmpty());
        // The two ids must differ, and each must be stored in atom_sp under its own key.
        assertNotEquals(p.getSmid(), p.getOaid());
        assertEquals(p.getSmid(), atomSp.getString("smid", ""));
        assertEquals(p.getOaid(), atomSp.getString("oaid", ""));
        assertTrue(got.contains("smid:" + p.getSmid()) && got.contains("oaid:" + p.getOaid()));
    }

    @Test
    public void connectivityChangeRefreshesConn() {
        network(ConnectivityManager.TYPE_WIFI, 0);
        DeviceParams p = start();
        assertEquals("wifi", p.connection);
        // After switching to mobile LTE, the broadcast and the idle let the receiver run, and
        // connection is then expected to become "4g".
        network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("4g", p.connection);
    }

    @Test
    public void secondStartReadsStoredIdsWithoutAskingTheSdk() throws Exception {
        Main.acceptKeyForTest("YOUR_APP_KEY");
        atomSp.edit().putString("smid", "stored-smid").putString("oaid", "stored-oaid").commit();
        // A snapshot of the library's query count; since it is unchanged 300 ms later, start used
        // the stored ids without querying the library.
        int queries = Main.queryCountForTest();
        DeviceParams p = start();
        assertEquals("stored-smid", p.getSmid());
        assertEquals("stored-oaid", p.getOaid());
        Thread.sleep(300);
        assertEquals(queries, Main.queryCountForTest());
        assertEquals("stored-smid", p.getSmid());
    }
}
