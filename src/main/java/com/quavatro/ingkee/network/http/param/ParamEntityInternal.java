/*
 * Adds to ParamEntity a nested RequestPath grouping builder, URL, cache flag, priority and
 * timeout, plus a string parameter map; all of these are plain public fields with no logic.
 */
package com.quavatro.ingkee.network.http.param;

import app.request.HttpRequest;

import com.quavatro.ingkee.network.http.priority.Priority;

import java.util.Map;

public class ParamEntityInternal extends ParamEntity {
    public RequestPath path;

    public static class RequestPath {
        public HttpRequest builder;
        public boolean cache;
        public String url;
        public Priority priority;
        public long timeout;
    }

    public Map<String, String> paramsMap;
}
