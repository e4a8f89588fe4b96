/*
 * Repository for gift message entities fed by a public-signal source, which the base constructor
 * connects to the shared connection before it is registered here.
 */
package branofen.repository;

import com.obronix.common.evvenia.api.entity.GiftMessageEntity;

import branofen.datasource.PublicSignalDataSource;

public class GiftRepository<E extends GiftMessageEntity> extends BranoFenRepository<E> {

    public final PublicSignalDataSource source;

    public GiftRepository(PublicSignalDataSource source, Class<E> modelClass){
        super(source, modelClass);
        this.source = source;
        registerConnectionDataSource(source);
    }
}
