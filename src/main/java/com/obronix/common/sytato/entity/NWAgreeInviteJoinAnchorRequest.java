/*
 * Request for accepting an invitation. Its RequestConfig sends it through NvwaURLBuilder under the
 * URL key MEDIA_LINK_MIC_INVITE_ACCEPT.
 */
package com.obronix.common.sytato.entity;

import com.obronix.common.sytato.entity.base.NWSytaToRequest;
import com.obronix.common.network.api.NvwaURLBuilder;

import app.request.HttpRequest;

/**
 * <p>标题：IM SDK 同意主播邀请连麦</p>
 * <p>功能：同意主播邀请连麦</p>
 *
 */
@HttpRequest.RequestConfig(builder = NvwaURLBuilder.class, urlKey = "MEDIA_LINK_MIC_INVITE_ACCEPT")
public class NWAgreeInviteJoinAnchorRequest<E> extends NWSytaToRequest<E> {

    /**
     * Seat id the invited user takes.
     */
    public int slot_id;
}
