/*
 * Room connection callback whose data is a SetUpAdministratorsConnEntity wrapping type E.
 */
package com.obronix.common.roomcomponent.api.listener;

import com.obronix.common.roomcomponent.api.entity.SetUpAdministratorsConnEntity;

public interface SetUpAdministratorsConnListener<E> extends BaseRoomConnListener<SetUpAdministratorsConnEntity<E>> {
}
