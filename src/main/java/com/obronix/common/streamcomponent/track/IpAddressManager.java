/*
 * Holds one process-wide IP string behind a single shared instance, and declares the response
 * model and the empty parameter set for an IP lookup request whose URL comes from NvwaURLBuilder
 * under the key IP_REFLECT.
 */
package com.obronix.common.streamcomponent.track;

import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.obronix.common.network.api.BaseModel;
import com.obronix.common.network.api.NvwaURLBuilder;

import app.request.HttpRequest;

public class IpAddressManager {
    /**
     * Static, so every instance shares it, and volatile, so a write on one thread is seen by getIp
     * on others; it starts empty rather than null.
     */
    public static volatile String ip = "";

    public static final IpAddressManager INSTANCE = new IpAddressManager();

    public static IpAddressManager getInstance() {
        return INSTANCE;
    }

    public String getIp() {
        return ip;
    }


    public static class IpAddressRespModel extends BaseModel {
        public String ip;

        public IpAddressRespModel() {
        }
    }

    /**
     * The annotation alone ties this request to its URL builder and key, so the parameter class
     * needs no fields.
     */
    @HttpRequest.RequestConfig(builder = NvwaURLBuilder.class, urlKey = "IP_REFLECT")
    private static class GetIpParams extends ParamEntity {
        public GetIpParams() {
        }
    }
}
