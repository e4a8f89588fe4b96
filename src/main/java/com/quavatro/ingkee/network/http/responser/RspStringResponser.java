/*
 * Keeps the response body as a plain string rather than deserializing it, so no entity class is
 * needed and null is passed up.
 */
package com.quavatro.ingkee.network.http.responser;

import org.json.JSONObject;

public class RspStringResponser extends RspInkeDefault<String> {

    protected RspStringResponser() {
        super(null);
    }

    @Override
    public boolean parserBody(String body, JSONObject jsonObject) {
        this.resultEntity = body;

        return resultEntity != null;
    }
}
