package app.sytato.room.stream.listener;

import com.obronix.common.baselibcomponent.base.BaseDataListener;
import com.obronix.common.livesdkcomponent.entity.PrepareLiveEntity;

/**
 * 推流准备监听
 */
public interface PrepareLiveListener<T extends PrepareLiveEntity> extends BaseDataListener<T> {
}
