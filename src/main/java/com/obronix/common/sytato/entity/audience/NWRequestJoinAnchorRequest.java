/*
 * Request for the MEDIA_LINK_MIC_APPLY key, carrying only an int slot_id on top of the inherited
 * request fields.
 */
package com.obronix.common.sytato.entity.audience;

import com.obronix.common.sytato.entity.base.NWSytaToRequest;
import com.obronix.common.network.api.NvwaURLBuilder;

import app.request.HttpRequest;

/**
 * 申请上麦
 */
@HttpRequest.RequestConfig(builder = NvwaURLBuilder.class, urlKey = "MEDIA_LINK_MIC_APPLY")
public class NWRequestJoinAnchorRequest<E> extends NWSytaToRequest<E> {
    public int slot_id;

}
