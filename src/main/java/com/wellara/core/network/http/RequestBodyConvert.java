/*
 * Turns a BaseRequest's parameter map, or raw bytes, into an OkHttp body: a urlencoded form, a
 * JSON object, the same JSON typed as text/plain, or an octet stream.
 */
package com.wellara.core.network.http;

import com.wellara.core.network.model.BaseRequest;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * POST bodies from a BaseRequest: its parameters as a form, as JSON or as text, or its bytes.
 */
public final class RequestBodyConvert {
    public static final MediaType TEXT_ONLY = MediaType.parse("text/plain; charset=utf-8");
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType BYTES = MediaType.parse("application/octet-stream");

    private RequestBodyConvert() {
    }

    public static RequestBody convertForForm(BaseRequest request) {
        FormBody.Builder form = new FormBody.Builder();
        // Each map entry becomes one form field in the map's iteration order, and a null reqBody
        // throws here.
        for (Map.Entry<String, String> e : request.reqBody.entrySet()) {
            form.add(e.getKey(), e.getValue());
        }
        return form.build();
    }

    public static RequestBody convertForByte(byte[] bytes) {
        return RequestBody.create(BYTES, bytes);
    }

    public static RequestBody convertForJSON(BaseRequest request) {
        // JSONObject serialises the string map, so {a=1} is sent as {"a":"1"}.
        return RequestBody.create(JSON, new JSONObject(request.reqBody).toString());
    }

    public static RequestBody mapForBody(Map<String, String> body) {
        // Gives the same JSON text as convertForJSON but with the text/plain type, and takes the
        // map itself rather than a BaseRequest.
        return RequestBody.create(TEXT_ONLY, new JSONObject(body).toString());
    }
}
