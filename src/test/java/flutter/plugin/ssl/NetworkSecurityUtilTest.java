/*
 * Tests NetworkSecurityUtil under Robolectric in two ways: reading a PKCS12 key and certificate
 * from a Flutter asset, and checking that the client from createUnsafeHttpClient fails the TLS
 * handshake with a local HTTPS server presenting that certificate. Both tests set PluginState's
 * context and asset-name mapper, and clear resets both after each test.
 */
package flutter.plugin.ssl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import okhttp3.Request;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetworkSecurityUtilTest {
    @After
    public void clear() {
        // PluginState is static, so without this reset the test's context and mapper would remain
        // for tests that run later.
        PluginState.context = null;
        PluginState.flutterAssets = null;
    }

    @Test
    public void loadsTheKeyAndCertificateFromAnAsset() {
        PluginState.context = RuntimeEnvironment.getApplication();
        // Asset names are looked up under flutter_assets/, so certs/test_client.p12 resolves to
        // flutter_assets/certs/test_client.p12.
        PluginState.flutterAssets = name -> "flutter_assets/" + name;

        NetworkSecurityUtil.KeyCertPair pair =
                NetworkSecurityUtil.loadPrivateKeyAndCert("certs/test_client.p12", "testpass", "PKCS12");

        assertNotNull(pair);
        assertEquals("EC", pair.privateKey.getAlgorithm());
        assertEquals("CN=test.local", pair.certificateChain[0].getSubjectX500Principal().getName());
    }

    @Test
    public void theClientRefusesAServerWithAnUntrustedCertificate() throws Exception {
        PluginState.context = RuntimeEnvironment.getApplication();
        PluginState.flutterAssets = name -> "flutter_assets/" + name;
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = NetworkSecurityUtil.openAsset("certs/test_client.p12")) {
            keys.load(in, "testpass".toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, "testpass".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        // Only key managers are given, so the server presents the test certificate; the null trust
        // managers and random source take the defaults.
        tls.init(keyManagers.getKeyManagers(), null, null);
        // Port 0 lets the system pick a free port, which getAddress reads back when the URL is
        // built.
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            NetworkSecurityUtil.createUnsafeHttpClient().newCall(new Request.Builder()
                    .url("https://127.0.0.1:" + server.getAddress().getPort() + "/").build()).execute();
            // The call must throw SSLException during the handshake; reaching fail means the
            // client accepted the server's certificate, and any other exception escapes the catch
            // and fails the test.
            fail("the self-signed server was trusted");
        } catch (SSLException expected) {
        } finally {
            server.stop(0);
        }
    }
}
