package app.sytato.room.stream.listener;

import com.obronix.common.baselibcomponent.base.BaseDataListener;
import com.obronix.common.livesdkcomponent.entity.LiveStatusEntity;

/**
 * 直播状态监听
 */
public interface LiveStatusListener<E extends LiveStatusEntity> extends BaseDataListener<E> {
}
