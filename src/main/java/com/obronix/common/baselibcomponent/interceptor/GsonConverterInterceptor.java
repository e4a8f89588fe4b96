/*
 * Holds the Gson target type. The Class constructor covers plain types; the Type constructor
 * covers generic ones, like a list of entities, that a Class cannot describe.
 */
package com.obronix.common.baselibcomponent.interceptor;

import com.obronix.common.baselibcomponent.utils.GsonManager;

import java.lang.reflect.Type;

/**
 * Turns a JSON string into T.
 */
public class GsonConverterInterceptor<T> {
    private final Type type;

    public GsonConverterInterceptor(Class<T> classOfT) {
        this.type = classOfT;
    }

    public GsonConverterInterceptor(Type typeOfT) {
        this.type = typeOfT;
    }

    public T intercept(String json) {
        return GsonManager.getInstance().fromJson(json, type);
    }
}
