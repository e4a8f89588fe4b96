/*
 * Configures the network library's default URL builder for this app's requests. The constructor
 * fixes the request type and seeds the atom parameters from the device identity. Each request then
 * gets an extra app-key header and has its parameter entity's reflected fields copied into the
 * parameter map. Its URL is finally resolved through the ServiceInfoService found in the
 * ServiceLocator.
 */
package com.obronix.common.serviceinfo.http;

import android.util.Log;

import com.quavatro.ingkee.network.builder.DefaultURLBuilder;
import com.quavatro.ingkee.network.http.param.IParamEntity;
import com.obronix.common.serviceinfo.ServiceInfoStorage;
import com.obronix.common.serviceinfo.api.ServiceInfoService;

import device.identity.DeviceIdentity;
import app.kit.base.service.ServiceLocator;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

public class NvwaURLBuilder extends DefaultURLBuilder {
    public NvwaURLBuilder() {
        setRequestType((byte) 0);

        // The device parameters are read once, when the builder is constructed, and turned into a
        // map for the base builder.
        setAtomParamsMap(DeviceIdentity.getInstance().getParams().
                toMap());
    }

    @Override
    public LinkedHashMap<String, String> getHeaderMap() {
        LinkedHashMap<String, String> headerMap = super.getHeaderMap();
        // The header is added to whatever map the superclass returns, so each call sets this key
        // on top of the default headers.
        headerMap.put("uberctx-_namespace_appkey_",
                ServiceInfoStorage.getAppKey());
        return headerMap;
    }

    @Override
    public void parseParams(Map<String, Field> entityMap, IParamEntity iParamEntity, Map<String, Object> paramMap) {
        // A null entityMap leaves paramMap untouched and logs nothing.
        if (entityMap != null) {
            // An IllegalAccessException ends the loop early: entries already put stay in paramMap,
            // the remaining fields are skipped, and the summary log below still runs.
            try {
                for (Map.Entry<String, Field> entry : entityMap.entrySet()) {
                    Object value = entry.getValue().get(iParamEntity);
                    // Fields whose value is null are left out of paramMap rather than being stored
                    // as null.
                    if (value != null) {
                        paramMap.put(entry.getKey(), value);
                        Log.d("IKNetwork", "parse: entityMap.put" + entry.getKey() + "/value:" + value);
                    }
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            Log.d("IKNetwork", "parse: paramsMap.toString" + paramMap.toString());
        }
    }

    @Override
    public String parseUrlInterceptor(String url) {
        // The service is looked up on every call instead of being cached in a field.
        ServiceInfoService serviceInfoService = ServiceLocator.getInstance().get(ServiceInfoService.class);
        return serviceInfoService.getUrl(url);
    }
}
