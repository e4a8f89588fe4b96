package app.sytato.room.stream.listener;

import com.obronix.common.baselibcomponent.base.BaseDataListener;
import com.obronix.common.livesdkcomponent.live.RoomAudiencesEntity;

/**
 * 直播间观众列表监听
 */
public interface RoomAudiencesListener<T extends RoomAudiencesEntity> extends BaseDataListener<T> {
}
