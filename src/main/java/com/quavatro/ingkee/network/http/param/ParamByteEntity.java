/*
 * Byte-payload parameter holder whose data lives only in the public requestUrl and bytes fields;
 * every interface method stores nothing and returns null, including getBuilder.
 */
package com.quavatro.ingkee.network.http.param;

import app.request.HttpRequest;

import java.util.LinkedHashMap;

public class ParamByteEntity implements IParamEntity {

    public HttpRequest getBuilder() {
        return null;
    }

    public String requestUrl;
    public ParamEntity requestUrl(String s) {
        return null;
    }

    public byte[] bytes;
    public ParamEntity headers(LinkedHashMap linkedHashMap) {
        return null;
    }

    public ParamEntity builder(HttpRequest build) {
        return null;
    }
}
