/*
 * Room connection callback whose data is a KickOutConnEntity wrapping type E.
 */
package com.obronix.common.roomcomponent.api.listener;

import com.obronix.common.roomcomponent.api.entity.KickOutConnEntity;

public interface KickOutConnListener<E> extends BaseRoomConnListener<KickOutConnEntity<E>> {
}
