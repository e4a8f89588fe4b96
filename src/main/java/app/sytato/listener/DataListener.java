/*
 * Narrows BaseDataListener to BaseDataEntity subtypes and adds no members of its own.
 */
package app.sytato.listener;

import com.obronix.common.baselibcomponent.base.BaseDataEntity;
import com.obronix.common.baselibcomponent.base.BaseDataListener;

public interface DataListener<T extends BaseDataEntity> extends BaseDataListener<T> {
}
