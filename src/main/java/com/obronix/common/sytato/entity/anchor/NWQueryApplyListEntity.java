/*
 * Paged apply-list response, with page_token, count, has_more and apply_list each mapped by Gson
 * from its named key.
 */
package com.obronix.common.sytato.entity.anchor;

import com.google.gson.annotations.SerializedName;
import com.obronix.common.baselibcomponent.base.BaseDataEntity;

import java.util.List;

public class NWQueryApplyListEntity<E, U> extends BaseDataEntity<E> {

    @SerializedName("page_token")
    public String page_token;

    @SerializedName("count")
    public int count;

    /**
     * Boxed Boolean, so it stays null when has_more is missing; check for null before unboxing.
     */
    @SerializedName("has_more")
    public Boolean has_more;

    @SerializedName("apply_list")
    public List<NWQueryApplyEntity<U>> apply_list;
}
