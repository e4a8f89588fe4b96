/*
 * Fills one request description in one of two ways. parse(cfg, fieldMap, entity) reads the
 * entity's field values reflectively. parse(requestPath, map) takes a ready path and a string map.
 * The HTTP layer then reads the result through the getters. State carries over between parse
 * calls: params are cleared on each parse, headers only accumulate, and atom params change only
 * through setAtomParamsMap.
 */
package com.quavatro.ingkee.network.builder;

import com.quavatro.ingkee.network.http.param.IParamEntity;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.quavatro.ingkee.network.http.param.ParamEntityInternal;
import com.quavatro.ingkee.network.http.priority.Priority;

import app.request.HttpRequest;
import app.request.retry.RetryStrategy;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Describes one request from its param entity: the URL (the entity's requestUrl, else the
 * config's url, else the urlKey through parseUrlInterceptor), the parameters, the atom params
 * that go into every query, the headers and the body kind (getReqType: 0 form, 1 json,
 * 2 form-data, 3 stream, 4 bytes, 5 array, 6 json-string, 7 empty).
 */
public class DefaultURLBuilder implements HttpRequest {
    /**
     * Stays 0, which means a form body, until setRequestType is called.
     */
    private byte requestType;
    private final Map<String, String> atomParams = new LinkedHashMap<>();
    private final LinkedHashMap<String, String> headers = new LinkedHashMap<>();
    private final Map<String, Object> params = new LinkedHashMap<>();
    /**
     * Starts empty, so isParseSuccess is false until a parse sets a URL.
     */
    private String url = "";
    private RequestConfig config;

    public DefaultURLBuilder() {
    }

    public void setRequestType(byte requestType) {
        this.requestType = requestType;
    }

    public void setAtomParamsMap(Map<String, String> map) {
        atomParams.clear();
        if (map != null) {
            atomParams.putAll(map);
        }
    }

    @Override
    public void parse(RequestConfig cfg, Map<String, Field> fieldMap, IParamEntity entity) {
        config = cfg;
        // Only a ParamEntity carries requestUrl; any other IParamEntity falls through to the
        // config.
        String requestUrl = entity instanceof ParamEntity ? ((ParamEntity) entity).requestUrl : null;
        if (requestUrl != null && !requestUrl.isEmpty()) {
            url = requestUrl;
        } else if (cfg != null && !cfg.url().isEmpty()) {
            url = cfg.url();
        } else {
            // With no config, url stays "" and the request reports a failed parse.
            url = cfg == null ? "" : parseUrlInterceptor(cfg.urlKey());
        }
        // Headers are never cleared, so headers from an earlier parse stay. Keys and values go
        // through String.valueOf, so a null value is sent as "null".
        if (entity instanceof ParamEntity && ((ParamEntity) entity).headerMap != null) {
            for (Object e : ((ParamEntity) entity).headerMap.entrySet()) {
                Map.Entry<?, ?> h = (Map.Entry<?, ?>) e;
                headers.put(String.valueOf(h.getKey()), String.valueOf(h.getValue()));
            }
        }
        // Cleared so that reusing the builder does not mix in the previous request's params.
        params.clear();
        parseParams(fieldMap, entity, params);
    }

    @Override
    public void parse(ParamEntityInternal.RequestPath requestPath, Map<String, String> stringHashMap) {
        // This overload leaves config and headers unchanged, so isReTry, priority and cache
        // timeout still come from the last config parse.
        url = requestPath.url == null ? "" : requestPath.url;
        params.clear();
        if (stringHashMap != null) {
            params.putAll(stringHashMap);
        }
    }

    /** Copies the non-null field values into result. */
    public void parseParams(Map<String, Field> map, IParamEntity entity, Map<String, Object> result) {
        // With no field map, params stay empty after the clear in parse.
        if (map == null) {
            return;
        }
        // An IllegalAccessException ends the loop early, and the values copied before it are kept.
        try {
            for (Map.Entry<String, Field> entry : map.entrySet()) {
                Object value = entry.getValue().get(entity);
                // Null fields are skipped, so an unset field is not sent at all.
                if (value != null) {
                    result.put(entry.getKey(), value);
                }
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /** Turns a urlKey into a URL; here the key is taken as the URL. */
    public String parseUrlInterceptor(String url) {
        return url;
    }

    @Override
    public LinkedHashMap<String, String> getHeaderMap() {
        return headers;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getCacheKey() {
        // Only the URL is used, so two requests to one URL with different params share a cache
        // key.
        return url;
    }

    @Override
    public boolean isReTry() {
        // Without a config, a request is never retried.
        return config != null && config.isRetry();
    }

    @Override
    public byte getReqType() {
        return requestType;
    }

    @Override
    public RetryStrategy getRetryStrategy() {
        return null;
    }

    @Override
    public boolean isParseSuccess() {
        return url != null && !url.isEmpty();
    }

    @Override
    public Priority getPriority() {
        return config == null ? Priority.NORMAL : config.priority();
    }

    @Override
    public Map<String, Object> getCommonParams() {
        // A fresh copy on each call, so callers may change it without touching atomParams.
        return new LinkedHashMap<String, Object>(atomParams);
    }

    @Override
    public Map<String, Object> getParams() {
        return params;
    }

    @Override
    public long getCacheTimeout() {
        // 0 when no config has been parsed.
        return config == null ? 0 : config.cacheTimeout();
    }

    @Override
    public Map<String, String> getHttpsCommonParams() {
        // Returns the live map, so a caller's changes go straight into atomParams.
        return atomParams;
    }

    @Override
    public String urlEncryption(String url) {
        return url;
    }
}
