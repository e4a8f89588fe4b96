package branofen.repository;

import com.obronix.common.evvenia.api.entity.KickOutInBranoFenEntity;

import branofen.datasource.KickOutDataSource;

/**
 * Repository for kick-out messages; it stores the source but does not register it.
 */
public class KickOutRepository<E extends KickOutInBranoFenEntity> extends BranoFenRepository<E> {

    public KickOutDataSource source;

    public KickOutRepository(KickOutDataSource source, Class<E> modelClass){
        super(source, modelClass);
        this.source = source;
    }

}
