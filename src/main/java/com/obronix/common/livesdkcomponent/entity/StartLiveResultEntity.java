/*
 * Result of the start-live request; it adds only the room id string. StartLiveRepository turns it
 * back into JSON on success.
 */
package com.obronix.common.livesdkcomponent.entity;

import com.obronix.common.baselibcomponent.base.BaseDataEntity;

public class StartLiveResultEntity<E> extends BaseDataEntity<E> {

    /**
     * 直播间id
     */
    public String room_id;
}
