package flutter.plugin.ssl;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

/** Accepts every host name (for createUnsafeHttpClient). */
public class AllowAllHostnameVerifier implements HostnameVerifier {
    @Override
    public boolean verify(String hostname, SSLSession session) {
        // Returns true for every host name and session, without reading either.
        return true;
    }
}
