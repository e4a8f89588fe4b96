package app.sytato.room.stream.listener;

import com.obronix.common.baselibcomponent.base.BaseDataListener;
import com.obronix.common.roomcomponent.api.entity.LiveRoomEntity;

/**
 * 直播间信息实体类监听器
 */
public interface LiveRoomEntityListener<T extends LiveRoomEntity> extends BaseDataListener<T> {
}
