/*
 * Room connection callback whose data is a ForbidTalkConnEntity wrapping type E.
 */
package com.obronix.common.roomcomponent.api.listener;

import com.obronix.common.roomcomponent.api.entity.ForbidTalkConnEntity;

public interface ForbidConnListener<E> extends BaseRoomConnListener<ForbidTalkConnEntity<E>> {
}
