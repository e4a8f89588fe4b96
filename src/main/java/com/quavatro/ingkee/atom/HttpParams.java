/*
 * Collects request parameters in a JSONObject through chained put calls and renders them either as
 * JSON text or as a URL-encoded query string. Null keys, or null values for object types, are
 * dropped silently. A JSONException from the underlying put is swallowed, so a rejected entry
 * leaves the object unchanged and the chain continues. The backing object is a private JSONObject
 * subclass that serializes itself as its JSON text, which lets HttpParams be Java-serialized.
 */
package com.quavatro.ingkee.atom;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({"rawtypes", "unchecked"})
public class HttpParams implements Serializable {
    // Writes its entries as a single JSON string after the default fields and rebuilds them from
    // that string on read.
    private class InKeJSONObject extends JSONObject implements Serializable {
        public static final long serialVersionUID = 9105657657077744500L;

        private void writeObject(ObjectOutputStream out) throws IOException {
            out.defaultWriteObject();
            out.writeObject(toString());
        }

        private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
            in.defaultReadObject();
            try {
                // Parses the string written by writeObject and copies each entry into this
                // instance; malformed text is turned into an InvalidObjectException, so
                // deserialization fails with a stream exception.
                JSONObject src = new JSONObject((String) in.readObject());
                Iterator<String> it = src.keys();
                while (it.hasNext()) {
                    String k = it.next();
                    put(k, src.get(k));
                }
            } catch (JSONException e) {
                throw new InvalidObjectException(e.getMessage());
            }
        }
    }

    public static final long serialVersionUID = 371097199844879666L;

    public JSONObject jobj = new InKeJSONObject();

    // Returns null when the key is absent, because JSONObject.get throws JSONException for a
    // missing key.
    public Object get(String key) {
        try {
            return jobj.get(key);
        } catch (JSONException e) {
            return null;
        }
    }

    public JSONObject getJsonObj() {
        return jobj;
    }

    public HttpParams put(String key, String value) {

        if (key == null || value == null) {
            return this;
        }

        try {
            jobj.put(key, value);
        } catch (JSONException e) {
            // donothing
        }
        return this;
    }

    public HttpParams put(String key, JSONArray value) {

        if (key == null || value == null) {
            return this;
        }

        try {
            jobj.put(key, value);
        } catch (JSONException e) {
            // donothing
        }
        return this;
    }

    public HttpParams put(String key, JSONObject value) {

        if (key == null || value == null) {
            return this;
        }

        try {
            jobj.put(key, value);
        } catch (JSONException e) {
            // donothing
        }
        return this;
    }

    public HttpParams put(String key, int value) {

        if (key == null) {
            return this;
        }

        try {
            jobj.put(key, value);
        } catch (JSONException e) {
            // donothing
        }
        return this;
    }

    public HttpParams put(String key, boolean value) {

        if (key == null) {
            return this;
        }

        try {
            jobj.put(key, value);
        } catch (JSONException e) {
            // donothing
        }
        return this;
    }

    public HttpParams put(String key, long value) {

        if (key == null) {
            return this;
        }

        try {
            jobj.put(key, value);
        } catch (JSONException e) {
            // donothing
        }
        return this;
    }

    // org.json's put rejects NaN and infinite doubles with JSONException, so such a value is
    // silently not stored.
    public HttpParams put(String key, double value) {

        if (key == null) {
            return this;
        }

        try {
            jobj.put(key, value);
        } catch (JSONException e) {
            // donothing
        }
        return this;
    }

    public JSONObject toJson() {
        return jobj;
    }

    @SuppressWarnings("deprecation")
    public String toJsonString() {
        return jobj.toString();
    }

    // Yields the query string, not JSON; use toJsonString for the JSON text.
    @Override
    public String toString() {
        return this.toUrlString();
    }

    // Joins key=value pairs with & in the order the key iterator yields them. Only values are
    // URL-encoded as UTF-8; keys are appended unchanged. Non-string values go through optString,
    // so put("a b", "x y") then put("n", 2) gives "a b=x+y&n=2" when iterated in that order.
    public String toUrlString() {

        Iterator<String> im = jobj.keys();

        StringBuilder sb = new StringBuilder();

        while (im.hasNext()) {
            String key = im.next();
            String value = jobj.optString(key);
            if (value == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append("&");
            }
            sb.append(key);
            sb.append("=");
            try {
                // UTF-8 is a charset every JVM must support, so this catch is not expected to run;
                // if it did, the pair would end with a bare "=".
                sb.append(URLEncoder.encode(value, "utf-8"));
            } catch (UnsupportedEncodingException e) {
                // donothing
            }
        }

        return sb.toString();
    }

}
