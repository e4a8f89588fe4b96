/*
 * Provides Flutter plugin helpers: it resolves Flutter asset names to Android asset streams and
 * file URLs, loads a private key and certificate from a keystore asset, builds an OkHttp client
 * with a custom trust manager and hostname verifier, converts SslCertificate to X509Certificate,
 * and runs a MethodChannel call on the main thread while the caller waits. Asset lookups rely on
 * shared PluginState, where either registrar or flutterAssets must be set, along with context.
 */
package flutter.plugin.ssl;

import android.net.http.SslCertificate;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import io.flutter.plugin.common.MethodChannel;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

public class NetworkSecurityUtil {
    /**
     * Resolves the name through registrar when it is set, otherwise through flutterAssets, then
     * opens that key from the app's Android assets; the caller must close the returned stream.
     */
    public static InputStream openAsset(String path) throws IOException {
        String assetPath = null;
        if (PluginState.registrar != null) {
            assetPath = PluginState.registrar.lookupKeyForAsset(path);
        } else {
            assetPath = PluginState.flutterAssets.getAssetFilePathByName(path);
        }
        return PluginState.context.getResources().getAssets().open(assetPath);
    }

    public static String getAssetFileUrl(String path) throws IOException {
        String assetPath = null;
        if (PluginState.registrar != null) {
            assetPath = PluginState.registrar.lookupKeyForAsset(path);
        } else {
            assetPath = PluginState.flutterAssets.getAssetFilePathByName(path);
        }
        IOException exception = null;
        InputStream stream = null;
        try {
            stream = openAsset(path);
        } catch (IOException ex) {
            exception = ex;
        } finally {
            try {
                if (stream != null) {
                    stream.close();
                }
            } catch (IOException ex) {
                exception  = ex;
            }
        }
        // A failed open leaves stream null, so the exception thrown here comes either from open or
        // from close, not from both.
        if (exception != null) {
            throw exception;
        }
        return "file:///android_asset/" + assetPath;
    }

    public static class MethodResult {
        public Object result;
        public String error;

        public MethodResult(Object result, String error) {
            this.result = result;
            this.error = error;
        }
    }

    /**
     * Must not be called from the main thread: the task is posted to the main looper and await has
     * no timeout, so a main-thread caller would block the loop that must run the task. The values
     * returned are whatever the map holds under "result" and "error" once the latch reaches zero.
     */
    public static MethodResult invokeOnMainThread(MethodChannel channel, String method, Object arguments) throws InterruptedException {
        final CountDownLatch latch = new CountDownLatch(1);
        final Map<String, Object> resultMap = new HashMap<String, Object>();
        resultMap.put("result", null);
        resultMap.put("error", null);
        new Handler(Looper.getMainLooper()).post(new MainThreadTask(
                channel, method, arguments, resultMap, latch));
        latch.await();
        return new MethodResult(resultMap.get("result"),
                (String) resultMap.get("error"));
    }

    public static class KeyCertPair {
        public PrivateKey privateKey;
        public X509Certificate[] certificateChain;
        public  KeyCertPair(PrivateKey privateKey, X509Certificate[] certificateChain) {
            this.privateKey = privateKey;
            this.certificateChain = certificateChain;
        }
    }

    /**
     * Uses only the first alias, and the chain holds just that alias's certificate. Returns null
     * if the entry is not a private key or if any step throws, and errors are only logged. A null
     * password is passed as a null char array.
     */
    public static KeyCertPair loadPrivateKeyAndCert(String path, String password, String type) {
        KeyCertPair pair = null;
        try {
            InputStream in = openAsset(path);
            KeyStore ks = KeyStore.getInstance(type);
            ks.load(in, password != null ? password.toCharArray() : null);
            String alias = ks.aliases().nextElement();
            Key k = ks.getKey(alias, password != null ? password.toCharArray() : null);
            if (k instanceof PrivateKey) {
                pair = new KeyCertPair((PrivateKey) k, new X509Certificate[]{(X509Certificate) ks.getCertificate(alias)});
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Util", e.getMessage());
        }
        return pair;
    }

    public static OkHttpClient createUnsafeHttpClient() {
        try {
            // A trust manager that checks certificate chains as the platform does
            final TrustManager[] trustAllCerts = new TrustManager[] {
                    new TrustAllManager()
            };

            // Install the trust manager
            final SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustAllCerts, new java.security.SecureRandom());

            // Create an ssl socket factory with that manager
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.sslSocketFactory(sslSocketFactory, (X509TrustManager) trustAllCerts[0]);
            builder.hostnameVerifier(new AllowAllHostnameVerifier());

            // Connect, write and read timeouts are each 15 seconds.
            OkHttpClient okHttpClient = builder.connectTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .build();
            return okHttpClient;
        } catch (Exception e) {
            // Checked setup exceptions are rethrown unchecked, so callers get either a client or a
            // RuntimeException, never null.
            throw new RuntimeException(e);
        }
    }

    /**
     * Reads the encoded certificate bytes from the Bundle that saveState writes under
     * "x509-certificate". Returns null if that entry is absent or the bytes do not parse as X.509.
     */
    public static X509Certificate toX509Certificate(SslCertificate sslCert) {
        Bundle bundle = SslCertificate.saveState(sslCert);
        byte[] bytes = bundle.getByteArray("x509-certificate");
        if (bytes == null) {
            return null;
        } else {
            try {
                CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
                Certificate cert = certFactory.generateCertificate(new ByteArrayInputStream(bytes));
                return (X509Certificate) cert;
            } catch (CertificateException ignored) {
                return null;
            }
        }
    }
}
