/*
 * Repository for history message entities over a pubs source, which the base constructor connects
 * to the shared connection before it is registered here.
 */
package branofen.repository;

import com.obronix.common.evvenia.api.entity.HisBranoFenMessageEntity;

import branofen.datasource.PubsDataSource;

public class HisBranoFenRepository<E extends HisBranoFenMessageEntity> extends BranoFenRepository<E> {

    public final PubsDataSource source;

    public HisBranoFenRepository(PubsDataSource source, Class<E> modelClass){
        super(source, modelClass);
        this.source = source;
        registerConnectionDataSource(source);
    }

}
