package flutter.plugin.ssl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetworkSecurityUtilTest {
    @After
    public void clear() {
        // PluginState is static, so it is cleared to keep the asset lookup out of other tests.
        PluginState.context = null;
        PluginState.flutterAssets = null;
    }

    @Test
    public void loadsTheKeyAndCertificateFromAnAsset() {
        PluginState.context = RuntimeEnvironment.getApplication();
        // This maps an asset name to its path under flutter_assets/, which is how the file is
        // located.
        PluginState.flutterAssets = name -> "flutter_assets/" + name;

        NetworkSecurityUtil.KeyCertPair pair =
                NetworkSecurityUtil.loadPrivateKeyAndCert("certs/test_client.p12", "testpass", "PKCS12");

        assertNotNull(pair);
        // The key must come out as EC, and the chain must start with the leaf certificate.
        assertEquals("EC", pair.privateKey.getAlgorithm());
        assertEquals("CN=test.local", pair.certificateChain[0].getSubjectX500Principal().getName());
    }
}
