/*
 * Holds an audience count as a long, read from the JSON key "count".
 */
package com.obronix.common.livesdkcomponent.live;

import com.google.gson.annotations.SerializedName;
import com.obronix.common.baselibcomponent.base.BaseDataEntity;

public class RoomAudiencesEntity<E> extends BaseDataEntity<E> {

    @SerializedName("count")
    public long count;
}
