/*
 * Builds the two service info requests and runs them through RequestExecutor; each response body
 * is parsed into a ServiceInfoModel by InnerResultParser. The main request is addressed by the
 * SERVICE_INFO_V2 URL key and carries the caller's md5 and a use_type flag. The backup request
 * goes to an explicit URL with an empty md5.
 */
package com.obronix.common.serviceinfo;

import com.obronix.common.baselibcomponent.util.NvwaGlobalContext;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.quavatro.ingkee.network.http.responser.RspInkeDefault;
import com.obronix.common.network.api.NvwaURLBuilder;
import com.obronix.common.serviceinfo.model.ServiceInfoModel;

import app.request.HttpRequest;
import sdk.foundation.base.network.http.RequestExecutor;

import rx.Observable;

import org.json.JSONObject;

public class WebService {

    public static Observable<RspInkeDefault<ServiceInfoModel>> reqServiceInfo(boolean withNvwa, String md5) {

        ReqServiceInfoParam param = new ReqServiceInfoParam();
        param.md5 = md5;

        if (withNvwa) {
            // 1 包含女蜗
            param.use_type = "1";
        } else {
            param.use_type = "0";
        }
        return RequestExecutor.getInstance(NvwaGlobalContext.getAppContext()).request(param, new InnerResultParser(), null, (byte) 0);
    }

    public static Observable<RspInkeDefault<ServiceInfoModel>> reqServiceInfoFromBackupHost(String requestUrl) {

        ReqServiceInfoFromBkParam param = new ReqServiceInfoFromBkParam();
        param.md5 = "";
        // requestUrl is inherited from ParamEntity, since this class declares only md5.
        param.requestUrl = requestUrl;
        return RequestExecutor.getInstance(NvwaGlobalContext.getAppContext()).request(param, new InnerResultParser(), null, (byte) 0);
    }

    @HttpRequest.RequestConfig(builder = NvwaURLBuilder.class, urlKey = "SERVICE_INFO_V2")
    private static class ReqServiceInfoParam extends ParamEntity {

        public String md5 = "";

        public String use_type = "0";
    }

    @HttpRequest.RequestConfig(builder = NvwaURLBuilder.class)
    private static class ReqServiceInfoFromBkParam extends ParamEntity {

        public String md5 = "";
    }

    private static class InnerResultParser extends RspInkeDefault<ServiceInfoModel> {

        public InnerResultParser() {
            super(ServiceInfoModel.class);
        }

        /**
         * The string argument, named md5 here, is the text handed to Parser.parse as JSON. This
         * returns false when parsing gives null, and the resulting entity is what the manager's
         * filter checks for null.
         */
        @Override
        public boolean parserBody(String md5, JSONObject result) {

            resultEntity = Parser.parse(md5);
            return resultEntity != null;
        }
    }
}
