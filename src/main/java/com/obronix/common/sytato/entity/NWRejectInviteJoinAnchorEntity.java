package com.obronix.common.sytato.entity;

import com.obronix.common.baselibcomponent.base.BaseDataEntity;

/**
 * <p>标题：IM SDK 拒绝主播邀请连麦</p>
 * <p>功能：拒绝主播邀请连麦</p>
 *
 */
public class NWRejectInviteJoinAnchorEntity<E> extends BaseDataEntity<E> {

}
