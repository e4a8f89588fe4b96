/*
 * Request for the MEDIA_LINK_MIC_INFO_GET key; adds the int with_anchor to the live_id inherited
 * from NWSytaToRequest.
 */
package com.obronix.common.sytato.entity.anchor;

import com.obronix.common.sytato.entity.base.NWSytaToRequest;
import com.obronix.common.network.api.NvwaURLBuilder;

import app.request.HttpRequest;

@HttpRequest.RequestConfig(builder = NvwaURLBuilder.class, urlKey = "MEDIA_LINK_MIC_INFO_GET")
public class NWFetchJoinAnchorListRequest<E> extends NWSytaToRequest<E> {
    public int with_anchor;
}
