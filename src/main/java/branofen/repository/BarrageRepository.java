/*
 * Repository for barrage message entities. The base constructor connects the broadcast source to
 * the shared connection, and the source is then registered with this router.
 */
package branofen.repository;

import com.obronix.common.evvenia.api.entity.BarrageMessageEntity;

import branofen.datasource.BroadcastDataSource;

public class BarrageRepository<E extends BarrageMessageEntity> extends BranoFenRepository<E> {

    public BroadcastDataSource source;

    public BarrageRepository(BroadcastDataSource dataSource, Class<E> modelClass){
        super(dataSource, modelClass);
        source = dataSource;
        registerConnectionDataSource(dataSource);
    }
}
