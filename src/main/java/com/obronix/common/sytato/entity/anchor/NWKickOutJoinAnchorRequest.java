/*
 * Request for the MEDIA_LINK_MIC_KICK key, naming the int slot_id and the long link_uid, with
 * live_id inherited.
 */
package com.obronix.common.sytato.entity.anchor;

import com.obronix.common.sytato.entity.base.NWSytaToRequest;
import com.obronix.common.network.api.NvwaURLBuilder;

import app.request.HttpRequest;

@HttpRequest.RequestConfig(builder = NvwaURLBuilder.class, urlKey = "MEDIA_LINK_MIC_KICK")
public class NWKickOutJoinAnchorRequest<E> extends NWSytaToRequest<E> {
    public int slot_id;
    public long link_uid;

}
