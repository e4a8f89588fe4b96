package com.wellara.core.network.model;

import com.obronix.common.newconnection.api.NewConnNetworkManager;

import java.util.Map;

/**
 * One request for NewConnNetworkManager: URL and method; for POST the body kind, and the body as
 * parameters (reqBody) or bytes (extInfo).
 */
public class BaseRequest {
    public String reqUrl;
    public NewConnNetworkManager.REQ_TYPE reqType;
    public NewConnNetworkManager.BUILD_TYPE buildType;
    /**
     * Raw body bytes, the other body form besides reqBody.
     */
    public byte[] extInfo;
    /**
     * Keys and values sent as form fields or JSON, as buildType picks.
     */
    public Map<String, String> reqBody;
}
