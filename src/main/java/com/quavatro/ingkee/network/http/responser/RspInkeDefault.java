/*
 * Generic parser that deserializes the whole response body into the entity class given at
 * construction via AppLifecycleMonitor.fromJson. A null result makes parserBody return false,
 * which makes the base class log a parse failure.
 */
package com.quavatro.ingkee.network.http.responser;

import lib.net.core.util.AppLifecycleMonitor;

import org.json.JSONObject;

public class RspInkeDefault<E> extends BaseInkeResponser {

    public static final String TAG = "RspInkeDefault";



    public E resultEntity;
    public Class<E> mEntityClass;

    public E getResultEntity() {
        return resultEntity;
    }

    public RspInkeDefault(Class<E> entityClass) {
        mEntityClass = entityClass;
    }

    @Override
    public boolean parserBody(String body, JSONObject jsonObject) {
        resultEntity = AppLifecycleMonitor.fromJson(body, mEntityClass);

        return resultEntity != null;
    }
}
