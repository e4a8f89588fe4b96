/*
 * Request for the MEDIA_LINK_MIC_INVITE key, carrying a long slot_id, the invitee_uid and a source
 * string on top of the inherited live_id.
 */
package com.obronix.common.sytato.entity.anchor;

import com.obronix.common.sytato.entity.base.NWSytaToRequest;
import com.obronix.common.network.api.NvwaURLBuilder;

import app.request.HttpRequest;

/**
 * 邀请上麦
 */
@HttpRequest.RequestConfig(builder = NvwaURLBuilder.class, urlKey = "MEDIA_LINK_MIC_INVITE")
public class NWInviteJoinAnchorRequest<E> extends NWSytaToRequest<E> {
    public long slot_id;
    public long invitee_uid;
    public String source;

}
