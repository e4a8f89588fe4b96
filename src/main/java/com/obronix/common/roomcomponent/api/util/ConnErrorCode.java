/*
 * Holds connection status codes and a check for whether a reply's "b" object carries err equal to
 * SYS_INTERNAL_ERROR.
 */
package com.obronix.common.roomcomponent.api.util;

import org.json.JSONObject;

import java.util.function.Function;
import java.util.Optional;

public class ConnErrorCode {
    public static final int SUCCESSFUL = 0;
    public static final int SYS_INTERNAL_ERROR = -1;

    /**
     * A missing "b" object gives false, and a missing err reads as 0, which is also false. msgObj
     * itself must be non-null, or a NullPointerException is thrown.
     */
    public static Boolean isServerInternalError(JSONObject msgObj) {
        return Optional.ofNullable(msgObj.optJSONObject("b"))
                .map(new Function<JSONObject, Integer>() {
                    @Override
                    public Integer apply(JSONObject t) {
                        return t.optInt("err");
                    }
                }).map(new Function<Integer, Boolean>() {
                    @Override
                    public Boolean apply(Integer t) {
                        // The Integer is unboxed to int here, so this compares values, not
                        // references.
                        return t == SYS_INTERNAL_ERROR;
                    }
                }).orElse(false);
    }
}
