/*
 * Query request for the MEDIA_LINK_MIC_APPLY_QUERY key; slot_ids, page_token and page_size are all
 * Strings, so the caller must format any list of slots or page size as text.
 */
package com.obronix.common.sytato.entity.anchor;

import com.google.gson.annotations.SerializedName;
import com.obronix.common.sytato.entity.base.NWSytaToRequest;
import com.obronix.common.network.api.NvwaURLBuilder;

import app.request.HttpRequest;

@HttpRequest.RequestConfig(builder = NvwaURLBuilder.class, urlKey = "MEDIA_LINK_MIC_APPLY_QUERY")
public class NWQueryApplyListRequest<E> extends NWSytaToRequest<E> {
    @SerializedName("slot_ids")
    public String slot_ids;
    // 分页
    @SerializedName("page_token")
    public String page_token;
    // 每页数量
    @SerializedName("page_size")
    public String page_size;

}
