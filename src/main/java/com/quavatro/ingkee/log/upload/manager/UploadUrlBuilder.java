/*
 * URL builder named in the token request's RequestConfig; construction sets request type 0 and
 * loads atom params from UploadParamManager.
 */
package com.quavatro.ingkee.log.upload.manager;

import com.quavatro.ingkee.network.builder.DefaultURLBuilder;

import app.shared.modules.logupload.core.manager.UploadParamManager;

public class UploadUrlBuilder extends DefaultURLBuilder {
    public UploadUrlBuilder() {
        super();
        this.setRequestType(((byte)0));
        this.setAtomParamsMap(UploadParamManager.getInstance().getAtomParams());
    }
}
