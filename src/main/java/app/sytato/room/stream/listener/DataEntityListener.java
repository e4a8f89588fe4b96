package app.sytato.room.stream.listener;

import com.obronix.common.baselibcomponent.base.BaseDataEntity;
import com.obronix.common.baselibcomponent.base.BaseDataListener;

/**
 * 数据实体类监听器
 */
public interface DataEntityListener<T extends BaseDataEntity> extends BaseDataListener<T> {
}
