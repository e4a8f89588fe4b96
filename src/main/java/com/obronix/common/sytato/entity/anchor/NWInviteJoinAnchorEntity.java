package com.obronix.common.sytato.entity.anchor;

import com.obronix.common.baselibcomponent.base.BaseDataEntity;

/**
 * 邀请上麦
 */
public class NWInviteJoinAnchorEntity<E> extends BaseDataEntity<E> {

}
