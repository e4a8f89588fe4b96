/*
 * Callback contract for an HTTP request: a typed result, the raw JSON, or an error.
 */
package app.sytato.room.stream.listener;

import com.obronix.common.baselibcomponent.http.NvwaError;

import org.json.JSONObject;

/**
 * 可用于表示http请求结果的监听接口
 */

public interface HttpResultListener<T> {
    //成功的响应实体
    void onResult(final T result);

    void onJsonResult(final JSONObject jsonObject);

    //错误响应
    void onError(final NvwaError error);
}
