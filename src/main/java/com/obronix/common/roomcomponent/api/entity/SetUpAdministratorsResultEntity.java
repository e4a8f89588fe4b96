/*
 * Empty base that bounds the result type of setUpAdministrator and cancelAdministrator.
 */
package com.obronix.common.roomcomponent.api.entity;

import com.obronix.common.baselibcomponent.base.BaseDataEntity;

public class SetUpAdministratorsResultEntity<E> extends BaseDataEntity<E> {
}
