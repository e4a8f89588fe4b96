/*
 * Checks three device-identity helpers under Robolectric: hex encoding of bytes, a string codec,
 * and the network-type name that TokenGenerator reports from the active network.
 */
package app.sdk.device.identity.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class EncodersTest {
    @Test
    public void byteEncoderWritesLowercaseHexTwoDigitsAByte() {
        // Each byte gives two lowercase digits, zero-padded: 0x0f becomes 0f, and the negative
        // byte 0xab comes out as ab with no sign extension.
        assertEquals("000fab7f", ByteEncoder.encode(new byte[]{0x00, 0x0f, (byte) 0xab, 0x7f}));
    }

    @Test
    public void valueCodecReversesThenHexes() {
        // "ab" reversed is "ba", and b (0x62) then a (0x61) gives 6261; null yields an empty
        // string.
        assertEquals("6261", ValueCodec.encode("ab"));
        assertEquals("", ValueCodec.encode(null));
    }

    @Test
    public void tokenGeneratorNamesTheNetworkType() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_HSPA, true, NetworkInfo.State.CONNECTED));
        assertEquals("3g", TokenGenerator.generate(6, app));
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("unknown", TokenGenerator.generate(6, app));
    }
}
