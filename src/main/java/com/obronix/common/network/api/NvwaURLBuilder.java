/*
 * Builds URLs and parameters for the app's request classes. It seeds each request with device
 * identity parameters, adds an app-key header from ServiceInfoService, turns an entity's reflected
 * fields into the parameter map, and lets ServiceInfoService rewrite each URL. ServiceInfoService
 * is looked up on each call, so it must be registered in ServiceLocator before any request is
 * built.
 */
package com.obronix.common.network.api;

import android.util.Log;

import com.quavatro.ingkee.network.builder.DefaultURLBuilder;
import com.quavatro.ingkee.network.http.param.IParamEntity;
import com.obronix.common.serviceinfo.api.ServiceInfoService;

import app.kit.base.service.ServiceLocator;
import device.identity.DeviceIdentity;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class NvwaURLBuilder extends DefaultURLBuilder {

    public NvwaURLBuilder() {
        setRequestType((byte) 0);
        // Device parameters are read once, when the builder is created.
        setAtomParamsMap(DeviceIdentity.getInstance().getParams().toMap());
    }

    @Override
    public LinkedHashMap<String, String> getHeaderMap() {
        LinkedHashMap<String, String> headersMap = super.getHeaderMap();
        ServiceInfoService serviceInfoService = ServiceLocator.getInstance().get(ServiceInfoService.class);
        headersMap.put("uberctx-_namespace_appkey_",serviceInfoService.getAppkey());
        return headersMap;
    }

    @Override
    public void parseParams(Map<String, Field> map, IParamEntity entity,
                            Map<String, Object> result) {
        if (map != null) {
            try {
                Set<Map.Entry<String, Field>> set = map.entrySet();
                for (Map.Entry<String, Field> entry : set) {
                    Field field = entry.getValue();
                    // The field is read reflectively. Null values are skipped, so unset object
                    // fields never reach the request, while primitive fields are boxed and always
                    // added.
                    Object value = field.get(entity);
                    if (value != null) {
                        result.put(entry.getKey(), value);
                        Log.d("IKNetwork", "parse: entityMap.put" + entry.getKey() +
                                "/value:" + value);
                    }
                }
            } catch (IllegalAccessException e) {
                // An IllegalAccessException ends the loop, and entries already added stay in
                // result.
                e.printStackTrace();
            }
            Log.d("IKNetwork", "parse: paramsMap.toString" + result.toString());
        }
    }

    @Override
    public String parseUrlInterceptor(String url) {
        ServiceInfoService serviceInfoService = ServiceLocator.getInstance().get(ServiceInfoService.class);
        return serviceInfoService.getUrl(url);
    }
}
