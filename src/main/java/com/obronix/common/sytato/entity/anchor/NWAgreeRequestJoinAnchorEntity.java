/*
 * Response type adding no fields; all content comes from BaseDataEntity.
 */
package com.obronix.common.sytato.entity.anchor;

import com.obronix.common.baselibcomponent.base.BaseDataEntity;

public class NWAgreeRequestJoinAnchorEntity<E> extends BaseDataEntity<E> {


}
