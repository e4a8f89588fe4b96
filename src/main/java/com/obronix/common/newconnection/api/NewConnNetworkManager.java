/*
 * Runs HTTP calls through one shared OkHttpClient held by an eagerly created singleton.
 * init(Context) builds the client with fixed timeouts and a disk cache, and every request method
 * first calls initIfNeed to build it lazily from the current Application. GET and POST calls build
 * a Request from a BaseRequest, enqueue it, parse the JSON body into the caller's BaseResponse and
 * report through NetworkCallback. File uploads go through putAsyncHttp with a ProgressListener
 * instead.
 */
package com.obronix.common.newconnection.api;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import com.wellara.core.network.http.ProgressListener;
import com.wellara.core.network.http.ProgressRequestBody;
import com.wellara.core.network.http.RequestBodyConvert;
import com.wellara.core.network.http.UploadRequest;
import com.wellara.core.network.model.BaseRequest;
import com.wellara.core.network.model.BaseResponse;
import com.wellara.core.network.utils.NetworkLogger;

import app.log.AppLog;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.util.LinkedHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统一网络模块管理
 */
 
public class NewConnNetworkManager {
    public static final String TAG = "NewConnNetworkManager";

    public static final NewConnNetworkManager sInstance = new NewConnNetworkManager();

    /**
     * Null until one of the init methods runs; all request methods share this single client.
     */
    public OkHttpClient mOkHttpClient ;

    public static NewConnNetworkManager getInstance() {
        return sInstance;
    }

    /**
     * Reaches the Application by reflection on android.app.ActivityThread, a framework class
     * outside the public SDK. Any exception is only printed and the client stays null, which is
     * why each caller checks mOkHttpClient again afterwards.
     */
    private  void initIfNeed() {
        if (mOkHttpClient == null) {
            try {
                final Application application = (Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null, (Object[]) null);
                if(application != null)
                    init(application);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A null context is logged and ignored. Once a client exists, later calls return early, so the
     * first successful call fixes the timeouts and cache.
     */
    public  void  init(Context context) {
        if (context == null) {
            NetworkLogger.e("please init Tracker first! context is NULL.");
            return;
        }

        if (mOkHttpClient != null) {
            NetworkLogger.e("Tracker has already been inited.");
            return;
        }
        NetworkLogger.i("NewIkNetworkManager init");
        final File cacheFile;// 获取系统的一个缓存目录
        // External cache is tried only when storage reports MEDIA_MOUNTED. If either directory
        // call returns null, the next step falls back to getFilesDir.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheFile = context.getExternalCacheDir();
        } else {
            cacheFile = context.getCacheDir();
        }

        final File cacheF = (cacheFile != null) ? cacheFile : context.getFilesDir();

        final OkHttpClient okHttpClients = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .cache(new Cache(cacheF.getAbsoluteFile(), 10 * 1024 * 1024))//设置缓存
                .build();

        init(okHttpClients);
    }

    /**
     * Unlike init(Context), this replaces any existing client without a check; passing null makes
     * the next request retry initIfNeed.
     */
    public void init(OkHttpClient okHttpClient) {
        this.mOkHttpClient = okHttpClient;
    }

    /**
     * The HTTP method is not fixed here: buildRequest picks it from the request's reqType.
     * OkHttp's enqueue runs the callbacks on its own background threads, so baseResponse is filled
     * and the callback fires off the calling thread.
     */
    public <T extends BaseResponse> void getAsyncHttp(BaseRequest data, final T baseResponse, final NetworkCallback callback) {
        initIfNeed();

        if (mOkHttpClient == null) {
            NetworkLogger.e("please init NewIkNetworkManager first!");
            return;
        }
        Request request = null;
        try {
            // Any Throwable from building the request is printed and leaves request null; the null
            // check below then returns without invoking the callback.
            request = buildRequest(data);
        }catch (Throwable e) {
            e.printStackTrace();
        }

        if (request == null) {
            NetworkLogger.e("request can not be null!");
            return;
        }
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, IOException e) {
                AppLog.error("NewConnNetworkManager","request onFailure call = "+call.toString()+" eee = ",new Object[]{e});
                if (callback != null) {
                    // 1001 marks a transport failure where no response arrived.
                    callback.onFailure(1001);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The HTTP status is not examined: any body that parses as JSON reaches
                // parserBody. When callback is null, the body is read but never parsed.
                String data_json_str = getResponseBody(response);
                if (callback != null) {
                    String raw = data_json_str;
                    try {
                        // A body that is not valid JSON is printed and reported as onFailure(1002).
                        final JSONObject jsonObject = new JSONObject(raw);
                        baseResponse.parserBody(raw, jsonObject);
                    }catch (JSONException e) {
                        e.printStackTrace();
                        callback.onFailure(1002);
                        return;
                    }
                    // onSuccess receives whatever getResultEntity returns after parserBody has
                    // filled baseResponse.
                    callback.onSuccess(baseResponse.getResultEntity());
                }
            }
        });
    }

    public <T extends BaseResponse> void postAsyncHttp(BaseRequest data,final T baseResponse, final NetworkCallback callback) {
        initIfNeed();
        if (mOkHttpClient == null) {
            NetworkLogger.e("please init IKNetworkManager first!");
            return;
        }
        Request request = null;
        try {

            request = buildRequest(data);
        }catch (Throwable e) {
            e.printStackTrace();
        }

        if (request == null) {
            NetworkLogger.e("request can not be null!");
            return;
        }
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, IOException e) {
                if (callback != null) {
                    callback.onFailure(1001);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody body = response.body();
                // Unlike getAsyncHttp, the body is read with string() and logged. An IOException
                // here propagates to OkHttp and neither callback method is called.
                String data_json_str = body.string();
                NetworkLogger.i(data_json_str);

                if (callback != null) {
                    try {
                        final JSONObject jsonObject = new JSONObject(data_json_str);
                        baseResponse.parserBody(data_json_str, jsonObject);
                    }catch (JSONException e) {
                        e.printStackTrace();
                        callback.onFailure(1002);
                        return;
                    }
                    callback.onSuccess(baseResponse.getResultEntity());
                }
            }
        });
    }

    /**
     * onStart fires before the call is queued. onFinished fires only for a successful status, and
     * other statuses give onFailure(1002, "Result Error").
     */
    public <T extends BaseResponse> void putAsyncHttp(UploadRequest data, LinkedHashMap<String, String> headerMap, final ProgressListener listener) {
        initIfNeed();
        if (mOkHttpClient == null) {
            NetworkLogger.e("please init IKNetworkManager first!");
            return;
        }
        // Null when the file does not exist; the listener then receives no call at all.
        Request request = buildPutRequest(data, headerMap, listener);

        if (request == null) {
            NetworkLogger.e("request can not be null!");
            return;
        }
        Call call = mOkHttpClient.newCall(request);
        if (listener != null)
            listener.onStart();

        call.enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, IOException e) {
                if(listener != null)
                    listener.onFailure(1001, "Network Error");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Closing first releases the connection; isSuccessful only reads the status code
                // already held by the response, so checking it afterwards still works.
                response.close();
                if (response.isSuccessful()) {
                    if (listener != null)
                        listener.onFinished();
                } else {
                    if(listener != null)
                        listener.onFailure(1002, "Result Error");
                }
            }
        });
    }

    /**
     * Decodes the whole body as a string. request(Long.MAX_VALUE) pulls the entire body into the
     * source buffer, and if that throws, whatever was already buffered is still decoded. The
     * charset defaults to UTF-8 and is replaced by the Content-Type charset when one is present.
     * Reading from a clone leaves the original buffer untouched.
     */
    private String getResponseBody(Response response) {
        String charsetName = "UTF-8";
        Charset UTF8 = Charset.forName(charsetName);
        ResponseBody responseBody = response.body();
        BufferedSource source = responseBody.source();
        try {
            source.request(Long.MAX_VALUE); // Buffer the entire body.
        } catch (IOException e) {
            e.printStackTrace();
        }
        Buffer buffer = source.buffer();
        MediaType type = responseBody.contentType();
        if (type != null) {
            try {
                UTF8 = type.charset(UTF8);
            } catch (UnsupportedCharsetException e) {
                e.printStackTrace();
            }
        }
        return buffer.clone().readString(UTF8);
    }

    /**
     * Returns null for a null request or for any reqType other than GET or POST, and callers log
     * and stop on null. If no buildType case sets body, OkHttp's post(null) throws, and callers
     * catch that as a Throwable.
     */
    private Request buildRequest(BaseRequest baseRequest) {
        Request request = null;
        if (baseRequest == null)
            return request;

        switch (baseRequest.reqType) {
            case GET: {
                Request.Builder builder = new Request.Builder()
                        .url(baseRequest.reqUrl);
                // Passing a null body to method("GET", ...) is what OkHttp requires for GET.
                builder.method("GET",null);
                request = builder.build();
                break;
            }
            case POST: {
                RequestBody body = null;
                switch (baseRequest.buildType) {
                    case FORM_DATA: {
                        body = RequestBodyConvert.convertForForm(baseRequest);
                        break;
                    }
                    case BYTE: {
                        body = RequestBodyConvert.convertForByte(baseRequest.extInfo);
                        break;
                    }
                    case JSON: {
                        body = RequestBodyConvert.convertForJSON(baseRequest);
                        break;
                    }
                    case TEXT: {
                        body = RequestBodyConvert.mapForBody(baseRequest.reqBody);
                        break;
                    }
                }
                request = new Request.Builder()
                        .url(baseRequest.reqUrl)
                        .post(body)
                        .build();
                break;
            }
        }
        return request;
    }

    /**
     * The file at filePath must exist or null is returned. headerMap becomes the complete header
     * set of the request through Headers.of.
     */
    private Request buildPutRequest(UploadRequest HttpRequest, LinkedHashMap<String, String> headerMap, final ProgressListener listener) {
        final File file = new File(HttpRequest.filePath);
        if (!file.exists()){
            return null;
        }

        RequestBody body = new ProgressRequestBody(System.identityHashCode(file), RequestBodyConvert.TEXT_ONLY, file, listener);
        Request request = new Request.Builder()
                .url(HttpRequest.reqUrl)
                .put(body)
                .headers(Headers.of(headerMap))
                .build();
        return request;
    }

    /**
     * onFailure codes used in this class are 1001 for a transport failure and 1002 for an
     * unparseable body or an unsuccessful upload.
     */
    public interface NetworkCallback<T> {
        void onSuccess(T data);
        void onFailure(int errorCode);
    }

    public enum REQ_TYPE
    {
        GET,POST,PUT
    }

    public enum BUILD_TYPE {
        FORM_DATA,BYTE,JSON,TEXT
    }
}
