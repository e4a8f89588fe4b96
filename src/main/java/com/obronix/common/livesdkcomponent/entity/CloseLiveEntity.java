/*
 * An empty data entity typed for the close-live result. It adds nothing to BaseDataEntity.
 */
package com.obronix.common.livesdkcomponent.entity;

import com.obronix.common.baselibcomponent.base.BaseDataEntity;

public class CloseLiveEntity<E> extends BaseDataEntity<E> {
}
