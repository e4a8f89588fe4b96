package branofen.repository;

import com.obronix.common.evvenia.api.entity.KickOutInBranoFenEntity;

import branofen.datasource.KickOutDataSource;

/**
 * Repository for kick-out messages, backed by a kick-out data source that it also registers.
 */
public class KickOutRepository<E extends KickOutInBranoFenEntity> extends BranoFenRepository<E> {

    public KickOutDataSource source;

    public KickOutRepository(KickOutDataSource source, Class<E> modelClass){
        super(source, modelClass);
        this.source = source;
        registerConnectionDataSource(source);
    }

}
