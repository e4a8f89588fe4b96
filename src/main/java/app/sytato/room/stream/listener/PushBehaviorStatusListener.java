package app.sytato.room.stream.listener;

import com.obronix.common.baselibcomponent.base.BaseDataListener;
import com.obronix.common.livesdkcomponent.entity.PushBehaviorStatusEntity;

/**
 * 推流行为状态监听
 */
public interface PushBehaviorStatusListener<E extends PushBehaviorStatusEntity> extends BaseDataListener<E> {
}
