/*
 * Request for the MEDIA_LINK_MIC_APPLY_REFUSED key, naming the int slot_id and long link_uid
 * alongside the inherited live_id.
 */
package com.obronix.common.sytato.entity.anchor;

import com.obronix.common.sytato.entity.base.NWSytaToRequest;
import com.obronix.common.network.api.NvwaURLBuilder;

import app.request.HttpRequest;

@HttpRequest.RequestConfig(builder = NvwaURLBuilder.class, urlKey = "MEDIA_LINK_MIC_APPLY_REFUSED")
public class NWRejectRequestJoinAnchorRequest<E> extends NWSytaToRequest<E> {
    public int slot_id;
    public long link_uid;

}
