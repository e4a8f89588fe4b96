/*
 * Empty base that bounds the result type of kickOut and unKickOut.
 */
package com.obronix.common.roomcomponent.api.entity;

import com.obronix.common.baselibcomponent.base.BaseDataEntity;

public class KickOutResultEntity<E> extends BaseDataEntity<E> {
}
