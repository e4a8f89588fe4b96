/*
 * Response data with slot_id, inviter_uid, live_id, publish_addr and a stream_infos list; here
 * live_id is a long, while requests send it as a String.
 */
package com.obronix.common.sytato.entity.anchor;

import com.obronix.common.baselibcomponent.base.BaseDataEntity;
import com.obronix.common.streamcomponent.api.entity.StreamInfosEntity;

import java.util.List;

public class NWJoinAnchorEntity<E, U> extends BaseDataEntity<E> {

    // 麦位号
    public int slot_id;
    // 邀请人uid
    public long inviter_uid;
    // live_id
    public long live_id;
    public String publish_addr;
    public List<StreamInfosEntity<E, U>> stream_infos;
}
