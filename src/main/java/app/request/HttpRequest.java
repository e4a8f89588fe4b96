/*
 * Contract for request objects: parse fills one either from a RequestConfig annotation, a map of
 * reflected fields and a param entity, or from a request path and a string map. The getters expose
 * the URL, headers, params, cache key and timeout, retry settings, priority and parse status.
 */
package app.request;

import com.quavatro.ingkee.network.builder.DefaultURLBuilder;
import com.quavatro.ingkee.network.http.When;
import com.quavatro.ingkee.network.http.param.IParamEntity;
import com.quavatro.ingkee.network.http.param.ParamEntityInternal;
import com.quavatro.ingkee.network.http.priority.Priority;

import app.request.retry.RetryStrategy;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

public interface HttpRequest {

    void parse(RequestConfig cfg, Map<String, Field> fieldMap, IParamEntity iParamEntity);

    void parse(ParamEntityInternal.RequestPath requestPath, Map<String, String> stringHashMap);

    LinkedHashMap<String, String> getHeaderMap();

    String getUrl();

    String getCacheKey();

    boolean isReTry();

    byte getReqType();

    RetryStrategy getRetryStrategy();

    boolean isParseSuccess();

    Priority getPriority();

    Map<String, Object> getCommonParams();

    Map<String, Object> getParams();

    long getCacheTimeout();

    Map<String, String> getHttpsCommonParams();

    /**
     * Runtime retention lets the annotation be read by reflection from a request type; the default
     * cacheTimeout is 10*60*1000 = 600000, retry is off and priority is NORMAL.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target({ ElementType.TYPE })
    public @interface RequestConfig {
        Class<? extends HttpRequest> builder() default DefaultURLBuilder.class;
        String url() default "";
        String urlKey() default "";
        long cacheTimeout() default 10 * 60 * 1000;
        boolean isRetry() default false;
        Priority priority() default Priority.NORMAL;
    }

    /**
     * Placed on fields; by default bind holds one element and when is ALWAYS.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target({ElementType.FIELD})
    public @interface ParamBind {
        String[] bind() default {""};

        When when() default When.ALWAYS;
    }

    String urlEncryption(String url);
}
