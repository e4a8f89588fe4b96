/*
 * Turns the backend's JSON reply into an entity of a class the caller supplies. isSuccess reads
 * the optional jump object and the dm_error code and reports both to the HttpInterceptor of the
 * registered NvwaNetworkService. parserBody then decodes the data object, or the whole body when
 * there is no data key.
 */
package com.obronix.common.network.api;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.quavatro.ingkee.network.http.responser.BaseInkeResponser;

import app.kit.base.service.ServiceLocator;
import app.log.AppLog;
import network.gson.LenientBooleanDeserializer;

import org.json.JSONObject;

public class RspNvwaDefault<E> extends BaseInkeResponser {

    public static final String TAG = "RspNvwaDefault";

    public E resultEntity;

    public final int JUMP_CODE = 302;
    public JumpEntity jumpEntity;

    public Class<E> mEntityClass;
    public Gson gson;

    public RspNvwaDefault(Class<E> mEntityClass) {
        this.mEntityClass = mEntityClass;

        // One deserializer instance handles both Boolean and boolean fields, so both kinds accept
        // the forms LenientBooleanDeserializer allows.
        LenientBooleanDeserializer deserializer = new LenientBooleanDeserializer();
        gson = new GsonBuilder()
                .registerTypeAdapter(Boolean.class, deserializer)
                .registerTypeAdapter(boolean.class, deserializer)
                .create();
    }

    public E getResultEntity() {
        return resultEntity;
    }

    public void setResultEntity(E resultEntity) {
        this.resultEntity = resultEntity;
    }

    public final String KEY_DATA = "data";
    public final String KEY_JUMP = "jump";

    @Override
    public boolean isSuccess(JSONObject jsRoot) {
        if (jsRoot != null) {
            if (jsRoot.has(KEY_JUMP)) {
                JSONObject jumpOb = jsRoot.optJSONObject(KEY_JUMP);
                if (jumpOb != null) {
                    // A plain Gson is used here, not the lenient one, so booleans inside the jump
                    // object get Gson's default handling.
                    jumpEntity = new Gson().fromJson(jumpOb.toString(), JumpEntity.class);
                }
            }
            //注意这里跳转了，下面的逻辑还是尝试走欧一下。
            //不要尝试修改这里
            if (jumpEntity != null && !jumpEntity.url.isEmpty()) {
                HttpInterceptor httpInterceptor = ServiceLocator.getInstance().get(NvwaNetworkService.class).getHttpInterceptor();
                if (httpInterceptor != null) {
                    httpInterceptor.excuteGlobalDialog(jumpEntity);
                }
            }
        }

        // A missing dm_error counts as 0. For example, {"dm_error":0} or a body with no dm_error
        // succeeds, while {"dm_error":500} fails. A missing error_msg falls back to a fixed retry
        // prompt.
        this.errorCode = jsRoot.optInt("dm_error", 0);
        this.errorMessage = jsRoot.optString("error_msg", "网络不稳定，请重试");
        HttpInterceptor httpInterceptor = ServiceLocator.getInstance().get(NvwaNetworkService.class).getHttpInterceptor();
        if (httpInterceptor != null) {
            httpInterceptor.excute(errorCode, errorMessage);
        }
        return errorCode == 0;
    }

    @Override
    public boolean parserBody(String content, JSONObject jsRoot) {
        if (jsRoot.has(KEY_DATA)) {
            JSONObject jo = jsRoot.optJSONObject(KEY_DATA);
            // If data exists but is not an object, such as an array or null, optJSONObject gives
            // null, so resultEntity becomes null and parsing reports failure.
            resultEntity = jo != null ? gson.fromJson(jo.toString(), mEntityClass) : null;
        } else {
            resultEntity = gson.fromJson(content, mEntityClass);
        }
        return resultEntity != null;
    }


    @Override
    public String getErrorMessage() {
        AppLog.error(TAG, "errorCode:" + errorCode + "---errorMessage:" + super.getErrorMessage());
        // errorCode 为 -1 时返回统一的网络错误提示
        if (errorCode == -1 && !TextUtils.isEmpty(super.getErrorMessage())) {
            return "请检查网络后重试";
        }
        return super.getErrorMessage();
    }

    @Override
    public boolean isSuccess() {
        // Returns the inherited isSuccess field, not the result of the JSON check above.
        return isSuccess;
    }
}
