/*
 * Holds the viewing angle and the RTMP address an audience player pulls from. Gson maps its two
 * public fields to the JSON keys "angle" and "fetchStreamUrl".
 */
package com.obronix.common.livesdkcomponent.entity;

import com.google.gson.annotations.SerializedName;
import com.obronix.common.baselibcomponent.base.BaseDataEntity;

public class AudienceFetchStreamEntity<T> extends BaseDataEntity<T> {
    /**@Title: AudienceFetchStreamEntity														   <br>
     * @param angle        视角					                                                  	   <br>
     * @param fetchStreamUrl     将要拉流的RTMP地址					                                                      */
    public AudienceFetchStreamEntity(int angle, String fetchStreamUrl) {
        this.angle = angle;
        this.fetchStreamUrl = fetchStreamUrl;
    }
    /**
     * Both fields are public, so callers can change them after construction.
     */
    @SerializedName("angle")
    public int angle;
    @SerializedName("fetchStreamUrl")
    public String fetchStreamUrl;
}
