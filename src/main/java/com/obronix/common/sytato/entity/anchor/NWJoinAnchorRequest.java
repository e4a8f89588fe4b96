/*
 * Request for the MEDIA_LINK_MIC_START_IMMEDIATE key; its slot_id is an int, while the invite and
 * agree requests use long.
 */
package com.obronix.common.sytato.entity.anchor;

import com.obronix.common.sytato.entity.base.NWSytaToRequest;
import com.obronix.common.network.api.NvwaURLBuilder;

import app.request.HttpRequest;

@HttpRequest.RequestConfig(builder = NvwaURLBuilder.class, urlKey = "MEDIA_LINK_MIC_START_IMMEDIATE")
public class NWJoinAnchorRequest<E> extends NWSytaToRequest<E> {
    public int slot_id;


}
