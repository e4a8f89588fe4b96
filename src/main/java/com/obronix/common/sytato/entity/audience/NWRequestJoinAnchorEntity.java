package com.obronix.common.sytato.entity.audience;

import com.obronix.common.baselibcomponent.base.BaseDataEntity;

/**
 * 申请上麦
 */
public class NWRequestJoinAnchorEntity<E> extends BaseDataEntity<E> {


}
