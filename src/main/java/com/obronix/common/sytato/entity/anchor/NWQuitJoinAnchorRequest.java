/*
 * Request for the MEDIA_LINK_MIC_STOP key; it adds no fields beyond what NWSytaToRequest provides,
 * including live_id.
 */
package com.obronix.common.sytato.entity.anchor;

import com.obronix.common.sytato.entity.base.NWSytaToRequest;
import com.obronix.common.network.api.NvwaURLBuilder;

import app.request.HttpRequest;

@HttpRequest.RequestConfig(builder = NvwaURLBuilder.class, urlKey = "MEDIA_LINK_MIC_STOP")
public class NWQuitJoinAnchorRequest<E> extends NWSytaToRequest<E> {


}
