/*
 * Runs HTTP calls for param entities, and file transfers, on the one OkHttpClient from
 * RoomKickOutManager. send chains build, a blocking execute, a body copy with progress and the
 * responser's parser inside a cold Observable. download enqueues asynchronously and streams into a
 * file. upload streams a file out and wraps the reply in an RspUpLoad. The only state is static:
 * the singleton, a Gson and the media types.
 */
package sdk.foundation.base.network.http;

import android.content.Context;

import com.google.gson.Gson;
import com.quavatro.ingkee.network.builder.DefaultURLBuilder;
import com.quavatro.ingkee.network.http.param.IParamEntity;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.quavatro.ingkee.network.http.responser.RspUpLoad;
import com.quavatro.ingkee.network.upload.param.ReqUploadParam;

import app.log.AppLog;
import app.request.HttpRequest;
import app.shared.modules.network.upload.UploadObserver;
import lib.net.core.http.response.base.BaseResponser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.BufferedSink;
import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * The app's one HTTP executor, over the shared OkHttpClient of RoomKickOutManager. A request is
 * a param entity: its RequestConfig names the builder, which gets the entity's public fields and
 * makes URL, query (atom params), headers and body; the reply body goes to the responser, which
 * is emitted. Each Observable runs on the io scheduler when subscribed.
 */
public class RequestExecutor {
    private static final String TAG = "RequestExecutor";
    private static final RequestExecutor INSTANCE = new RequestExecutor();
    private static final Gson GSON = new Gson();
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType TEXT = MediaType.parse("text/plain; charset=utf-8");
    private static final MediaType OCTET = MediaType.parse("application/octet-stream");

    /**
     * The context is not used, and both factories return the same shared instance.
     */
    public static RequestExecutor of(Context context) {
        return INSTANCE;
    }

    public static RequestExecutor getInstance(Context context) {
        return INSTANCE;
    }

    /**
     * GET with no progress reporting, and the entity's parameters go into the query string.
     */
    public <T extends BaseResponser> Observable<T> get(IParamEntity entity, T response, ResultHandler<T> handler, byte flag) {
        return send(entity, response, handler, true, null);
    }

    /**
     * Same GET, with the listener told how many reply-body bytes have been read so far.
     */
    public <T extends BaseResponser> Observable<T> get(IParamEntity entity, T response, ResultHandler<T> handler, ProgressListener listener) {
        return send(entity, response, handler, true, listener);
    }

    /**
     * POST, whose parameters become a body of the kind the builder's req type selects (see body).
     */
    public <T extends BaseResponser> Observable<T> post(IParamEntity entity, T response, ResultHandler<T> handler, byte flag) {
        return send(entity, response, handler, false, null);
    }

    public <T extends BaseResponser> Observable<T> post(IParamEntity entity, T response, ResultHandler<T> handler, ProgressListener listener) {
        return send(entity, response, handler, false, listener);
    }

    /** A POST. */
    public <T extends BaseResponser> Observable<T> request(IParamEntity entity, T response, ResultHandler<T> handler, byte flag) {
        return send(entity, response, handler, false, null);
    }

    /**
     * Nothing runs until subscription. Then build, execute and parse all happen on an io thread,
     * and handler.onResult runs there too, before the responser is emitted. A non-2xx status or
     * any build error reaches the subscriber as onError, and the responser is not parsed.
     */
    private <T extends BaseResponser> Observable<T> send(IParamEntity entity, T rsp, ResultHandler<T> handler, boolean get, ProgressListener listener) {
        return Observable.fromCallable(() -> {
            Request request = build(entity, get);
            // try-with-resources closes the response, releasing its connection, on every path,
            // including the thrown IOException.
            try (Response response = RoomKickOutManager.getClient().newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code() + " from " + request.url());
                }
                ResponseBody body = response.body();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // contentLength is -1 when the server sends no length, and the listener receives
                // that as the total.
                copy(body.byteStream(), out, body.contentLength(), listener);
                // paramEntity is set before parser runs, so it is already in place during parsing.
                rsp.paramEntity = entity;
                // The body is decoded as UTF-8 whatever charset the response declares.
                rsp.parser(new String(out.toByteArray(), StandardCharsets.UTF_8));
                if (handler != null) {
                    handler.onResult(rsp);
                }
                return rsp;
            }
        }).subscribeOn(Schedulers.io());
    }

    /** The OkHttp request for an entity: params in the query for a GET, else in the body. */
    static Request build(IParamEntity entity, boolean get) throws Exception {
        // cfg is null when the entity class has no RequestConfig; the default URL builder is then
        // used, and parse receives the null cfg.
        HttpRequest.RequestConfig cfg = entity.getClass().getAnnotation(HttpRequest.RequestConfig.class);
        HttpRequest builder = entity.getBuilder();
        // A builder supplied by the entity is used first. Otherwise a new one is made by
        // reflection on each call, so builder classes need a no-arg constructor.
        if (builder == null) {
            builder = (cfg == null ? DefaultURLBuilder.class : cfg.builder()).getDeclaredConstructor().newInstance();
        }
        builder.parse(cfg, fields(entity.getClass()), entity);
        HttpUrl parsed = HttpUrl.parse(builder.getUrl());
        // HttpUrl.parse returns null for an empty or non-http(s) URL, and this message names the
        // entity class.
        if (parsed == null) {
            throw new IOException("no URL for " + entity.getClass().getName() + ": '" + builder.getUrl() + "'");
        }
        HttpUrl.Builder url = parsed.newBuilder();
        // Common params go into the query for GET and POST alike, and null values are skipped.
        for (Map.Entry<String, Object> e : builder.getCommonParams().entrySet()) {
            if (e.getValue() != null) {
                url.addQueryParameter(e.getKey(), text(e.getValue()));
            }
        }
        Request.Builder request = new Request.Builder();
        // request.header replaces any earlier value, so each header name is sent once.
        for (Map.Entry<String, String> h : builder.getHeaderMap().entrySet()) {
            if (h.getValue() != null) {
                request.header(h.getKey(), h.getValue());
            }
        }
        // Unlike common params, GET params are added even when null, and text renders null as the
        // text null.
        if (get) {
            for (Map.Entry<String, Object> e : builder.getParams().entrySet()) {
                url.addQueryParameter(e.getKey(), text(e.getValue()));
            }
        } else {
            // getReqType picks the body kind. The params map feeds every kind except 7.
            request.post(body(builder.getReqType(), builder.getParams()));
        }
        return request.url(url.build()).build();
    }

    /**
     * The entity's public instance fields by name, subclass first, less ParamEntity's own; made
     * accessible since most param classes are private or inner classes.
     */
    static Map<String, Field> fields(Class<?> type) {
        // Subclass fields come first, and containsKey keeps only the first field seen for a name,
        // so a subclass field hides a superclass field of the same name.
        Map<String, Field> map = new LinkedHashMap<>();
        // The walk stops at ParamEntity or Object, so neither class's fields are included.
        for (Class<?> c = type; c != null && c != ParamEntity.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isPublic(m) && !Modifier.isStatic(m) && !Modifier.isTransient(m) && !f.isSynthetic()
                        && !map.containsKey(f.getName())) {
                    f.setAccessible(true);
                    map.put(f.getName(), f);
                }
            }
        }
        return map;
    }

    /** The body by kind: 1 json, 2 form-data, 3 stream, 4 bytes, 5 array, 6 json-string, 7 empty, else a form. */
    static RequestBody body(byte type, Map<String, Object> params) {
        switch (type) {
            case 1:
                // Kind 1 sends the map as a JSON object; for example {uid=5} gives {"uid":5}.
                return RequestBody.create(JSON, GSON.toJson(params));
            case 2: {
                // An empty form-data map gives an empty untyped body, since OkHttp refuses to
                // build a multipart body with no parts.
                if (params.isEmpty()) {
                    return RequestBody.create(null, new byte[0]);
                }
                MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM);
                for (Map.Entry<String, Object> e : params.entrySet()) {
                    // File values become file parts named after the file, and every other value
                    // becomes a text part.
                    if (e.getValue() instanceof File) {
                        File file = (File) e.getValue();
                        form.addFormDataPart(e.getKey(), file.getName(), RequestBody.create(OCTET, file));
                    } else {
                        form.addFormDataPart(e.getKey(), text(e.getValue()));
                    }
                }
                return form.build();
            }
            case 3:
            case 4:
                // Kinds 3 and 4 send only the first byte[] or File value in map order. With
                // neither present, the whole map is sent as JSON bytes.
                for (Object v : params.values()) {
                    if (v instanceof byte[]) {
                        return RequestBody.create(OCTET, (byte[]) v);
                    }
                    if (v instanceof File) {
                        return RequestBody.create(OCTET, (File) v);
                    }
                }
                return RequestBody.create(OCTET, GSON.toJson(params).getBytes(StandardCharsets.UTF_8));
            case 5:
                // Kind 5 drops the keys and keeps map order, so {a=1, b=2} becomes [1,2].
                return RequestBody.create(JSON, GSON.toJson(params.values()));
            case 6:
                return RequestBody.create(TEXT, GSON.toJson(params));
            case 7:
                return RequestBody.create(null, new byte[0]);
            default: {
                // Any other kind, including 0, becomes a urlencoded form with each value passed
                // through text.
                FormBody.Builder form = new FormBody.Builder();
                for (Map.Entry<String, Object> e : params.entrySet()) {
                    form.add(e.getKey(), text(e.getValue()));
                }
                return form.build();
            }
        }
    }

    /** Plain values as text, anything else as JSON. */
    static String text(Object value) {
        // These types go through String.valueOf, so a String is sent without JSON quotes, while a
        // list [1,2] goes through Gson as [1,2].
        if (value instanceof CharSequence || value instanceof Number || value instanceof Boolean || value instanceof Character) {
            return String.valueOf(value);
        }
        return GSON.toJson(value);
    }

    private static void copy(InputStream in, OutputStream out, long total, ProgressListener listener) throws IOException {
        byte[] buffer = new byte[8192];
        long done = 0;
        // Reads at most 8 KB per call and reports the running total after each chunk, so a
        // 20000-byte body read in full chunks reports 8192, 16384 and then 20000.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
            done += n;
            if (listener != null) {
                listener.onProgress(done, total);
            }
        }
    }

    /** Fetches url into filePath; the listener follows the bytes written. */
    public Call download(String url, String filePath, ProgressListener listener) {
        // Runs asynchronously, and the returned Call lets the caller cancel it. A failure is only
        // logged.
        Call call = RoomKickOutManager.getClient().newCall(new Request.Builder().url(url).build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                AppLog.e(TAG, "download failed: " + url, e);
            }

            @Override
            public void onResponse(Call c, Response response) throws IOException {
                // A non-2xx reply is closed here and routed through onFailure, so it is logged the
                // same way as a network error.
                if (!response.isSuccessful()) {
                    response.close();
                    onFailure(c, new IOException("HTTP " + response.code() + " from " + url));
                    return;
                }
                // Both streams are closed even if the copy throws, and FileOutputStream creates or
                // truncates filePath before any bytes arrive.
                try (ResponseBody body = response.body(); OutputStream out = new FileOutputStream(filePath)) {
                    copy(body.byteStream(), out, body.contentLength(), listener);
                }
            }
        });
        return call;
    }

    /**
     * Sends the file with the param's method to its URL and headers. The reply counts as a
     * success by its HTTP status.
     */
    public static Observable<RspUpLoad> upload(UploadObserver observer, ReqUploadParam param) {
        // Cold like send, so the request runs on an io thread only when subscribed.
        return Observable.fromCallable(() -> {
            Request.Builder request = new Request.Builder().url(param.requestUrl);
            // Keys and values are turned into text with String.valueOf, so a null value is sent as
            // the text null.
            if (param.headerMap != null) {
                for (Object e : param.headerMap.entrySet()) {
                    Map.Entry<?, ?> h = (Map.Entry<?, ?>) e;
                    request.header(String.valueOf(h.getKey()), String.valueOf(h.getValue()));
                }
            }
            // POST is used when the param has no method. The body has no content type, so none is
            // sent unless the header map sets one.
            request.method(param.method == null ? "POST" : param.method, new RequestBody() {
                @Override
                public MediaType contentType() {
                    return null;
                }

                @Override
                public long contentLength() {
                    return param.file.length();
                }

                @Override
                public void writeTo(BufferedSink sink) throws IOException {
                    try (InputStream in = new FileInputStream(param.file)) {
                        // The observer acts as the progress listener, so it is told the bytes
                        // written to the connection, with the file length as the total.
                        copy(in, sink.outputStream(), contentLength(), observer);
                    }
                }
            });
            try (Response response = RoomKickOutManager.getClient().newCall(request.build()).execute()) {
                RspUpLoad rsp = new RspUpLoad();
                rsp.setUploadParam(param);
                rsp.paramEntity = param;
                // The body is parsed whatever the status, and the assignment after it leaves the
                // HTTP status as the final value of isSuccess.
                rsp.parser(response.body().string());
                rsp.isSuccess = response.isSuccessful();
                return rsp;
            }
        }).subscribeOn(Schedulers.io());
    }
}
