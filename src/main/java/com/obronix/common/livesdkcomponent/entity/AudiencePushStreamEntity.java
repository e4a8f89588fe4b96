/*
 * Carries the angle, the RTMP push address and a slot number for an audience push stream. Unlike
 * the fetch entity, its fields have no SerializedName annotations.
 */
package com.obronix.common.livesdkcomponent.entity;

import com.obronix.common.baselibcomponent.base.BaseDataEntity;

public class AudiencePushStreamEntity<T> extends BaseDataEntity<T> {
    /**@Title: AudiencePushStreamEntity														   <br>
     * @param angle        视角					                                                  	   <br>
     * @param pushStreamUrl     将要推流的RTMP地址					                                                      */

    public AudiencePushStreamEntity(int angle, String pushStreamUrl, int slot_id) {
        this.angle = angle;
        this.pushStreamUrl = pushStreamUrl;
        this.slot_id = slot_id;
    }

    public int angle;
    public String pushStreamUrl;
    /**
     * The constructor doc does not describe slot_id; it is set from the third constructor
     * argument.
     */
    public int slot_id;
}
