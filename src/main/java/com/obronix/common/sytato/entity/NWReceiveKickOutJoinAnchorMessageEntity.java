package com.obronix.common.sytato.entity;

import com.obronix.common.baselibcomponent.base.BaseDataEntity;

/**
 * <p>标题：收到被踢出连麦</p>
 *
 */
public class NWReceiveKickOutJoinAnchorMessageEntity<E> extends BaseDataEntity<E> {

}
