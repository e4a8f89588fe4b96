/*
 * Response carrying stream infos: Gson fills list from the JSON key link_mic_infos, and leaves it
 * null when that key is absent.
 */
package com.obronix.common.sytato.entity.anchor;

import com.google.gson.annotations.SerializedName;
import com.obronix.common.baselibcomponent.base.BaseDataEntity;
import com.obronix.common.streamcomponent.api.entity.StreamInfosEntity;

import java.util.List;

public class NWFetchJoinAnchorListEntity<E, U> extends BaseDataEntity<E> {

    @SerializedName("link_mic_infos")
    public List<StreamInfosEntity<E, U>> list;

}
