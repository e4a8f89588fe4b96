/*
 * Request for declining an anchor's invitation. It is sent through NvwaURLBuilder under the URL
 * key MEDIA_LINK_MIC_INVITE_REFUSED.
 */
package com.obronix.common.sytato.entity;

import com.obronix.common.sytato.entity.base.NWSytaToRequest;
import com.obronix.common.network.api.NvwaURLBuilder;

import app.request.HttpRequest;

/**
 * <p>标题：IM SDK 拒绝主播邀请连麦</p>
 * <p>功能：拒绝主播邀请连麦</p>
 *
 */
@HttpRequest.RequestConfig(builder = NvwaURLBuilder.class, urlKey = "MEDIA_LINK_MIC_INVITE_REFUSED")
public class NWRejectInviteJoinAnchorRequest<E> extends NWSytaToRequest<E> {

    public int slot_id;
    /**
     * Inviter's id as a long, matching inviter_id in NWAgreeInviteJoinAnchorEntity.
     */
    public long inviter_id;
}
