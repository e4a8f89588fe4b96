/*
 * Request for the MEDIA_LINK_MIC_APPLY_ALLOW key, naming a long slot_id and long link_uid
 * alongside the live_id inherited from NWSytaToRequest.
 */
package com.obronix.common.sytato.entity.anchor;

import com.obronix.common.sytato.entity.base.NWSytaToRequest;
import com.obronix.common.network.api.NvwaURLBuilder;

import app.request.HttpRequest;

@HttpRequest.RequestConfig(builder = NvwaURLBuilder.class, urlKey = "MEDIA_LINK_MIC_APPLY_ALLOW")
public class NWAgreeRequestJoinAnchorRequest<E> extends NWSytaToRequest<E> {
    public long slot_id;
    public long link_uid;

}
