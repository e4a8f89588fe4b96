/*
 * Sends a NWSytaToRequest through HttpWorkerWrapper as GET or POST and decodes the reply with an
 * inner response class. sendRequest picks the verb and builds a fresh NvwaSytaTo holding the
 * caller's Type for each call. Its parserBody, an override from RspNvwaDefault, fills the
 * inherited resultEntity with Gson, reading either the data object or the whole message.
 */
package com.obronix.common.sytato.repository.source.remote.api;

import com.obronix.common.baselibcomponent.base.BaseDataEntity;
import com.obronix.common.sytato.entity.base.NWSytaToRequest;
import com.obronix.common.network.api.HttpWorkerWrapper;
import com.obronix.common.network.api.RspNvwaDefault;

import java.lang.reflect.Type;

import rx.Observable;

import org.json.JSONObject;

public class SytaToApi {


    // method 为 1 时发 GET，否则发 POST
    public <T extends BaseDataEntity> Observable<NvwaSytaTo<T>> sendRequest(NWSytaToRequest request, Type type, int method) {
        // Only exactly 1 selects GET; 0, 2 or any other value falls through to POST.
        return method == 1
                ? HttpWorkerWrapper.get(request, new NvwaSytaTo<T>(type), null, (byte) 0) :
                HttpWorkerWrapper.post(request, new NvwaSytaTo<T>(type), null, (byte) 0);
    }


    /**
     * 注意 访问网络使用这个对象
     */
    public class NvwaSytaTo<E> extends RspNvwaDefault<E> {

        public Type type;

        public NvwaSytaTo(Type type) {
            super(null);
            this.type = type;
        }

        @Override
        public boolean parserBody(String msg, JSONObject jsonObject) {
            boolean parseFlag = false;
            // 判断最外层是否有 data
            if (jsonObject.has("data")) {
                // 如果有，就最外层取

                JSONObject jsonObjectNotNull = jsonObject.optJSONObject("data");
                // A data key holding null, an array or a primitive yields no object here, so
                // parsing fails without touching resultEntity.
                if (jsonObjectNotNull == null) {
                    return false;
                }
                resultEntity = gson.fromJson(jsonObjectNotNull.toString(), type);

            } else {
                // 如果没有，在整个msg字符串中直接解析
                resultEntity = gson.fromJson(msg, type);
            }
            if (resultEntity != null) {
                parseFlag = true;
            }
            return parseFlag;

        }
    }


}
