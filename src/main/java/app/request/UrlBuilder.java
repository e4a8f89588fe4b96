/*
 * Appends query parameters from any number of maps to a base URL, choosing the separator by
 * whether the base already has a query.
 */
package app.request;

import android.net.Uri;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

public class UrlBuilder {

    /**
     * Synchronized, but it returns a fresh instance on every call, so no state is shared between
     * callers.
     */
    public static synchronized UrlBuilder getInstance( ) {
        return new UrlBuilder();
    }


    /**
     * 拼接URL
     */
    public String buildUrl(String baseUrl, Map<String, Object>... maps) {

        if (TextUtils.isEmpty(baseUrl))
            throw new IllegalAccessError("");

        StringBuffer sb = new StringBuffer();

        Uri uri = Uri.parse(baseUrl);

        // A base with parameters gets '&', one not ending in '?' gets '?', and one already ending
        // in '?' is kept; e.g. /p with {a=1} gives /p?a=1.
        if (uri.getQueryParameterNames().size() != 0) {
            sb.append(baseUrl + "&");
        } else if (baseUrl.charAt(baseUrl.length() - 1) != '?') {
            sb.append(baseUrl + "?");
        } else {
            sb.append(baseUrl);
        }

        if (maps != null) {
            for (Map<String, Object> map : maps) {
                if (map == null || map.size() <= 0)
                    continue;
                Iterator iterator = map.entrySet().iterator();

                while (iterator.hasNext()) {
                    Map.Entry<String, Object> entry = (Map.Entry) iterator.next();

                    if (entry.getValue() == null)
                        continue;

                    String key = entry.getKey();
                    String value = entry.getValue().toString();
                    // Adds '&' unless the buffer ends in '?'; keys go in unencoded, values are
                    // URL-encoded as UTF-8, and entries with null values were skipped above.
                    if (sb.lastIndexOf("?") != sb.length() - 1) {
                        sb.append("&");
                    }
                    try {
                        sb.append(key + "=" + URLEncoder.encode(value, "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return sb.toString();
    }
}
