/*
 * Empty base that bounds the result type of forbidTalk and unForbidTalk.
 */
package com.obronix.common.roomcomponent.api.entity;

import com.obronix.common.baselibcomponent.base.BaseDataEntity;

public class ForbidTalkResultEntity<E> extends BaseDataEntity<E> {
}
