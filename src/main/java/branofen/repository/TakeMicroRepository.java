/*
 * Repository for take-micro entities. Its source is static, so every construction replaces the
 * source shared by all instances.
 */
package branofen.repository;

import com.obronix.common.evvenia.api.entity.TakeMicroInBranoFenEntity;

import branofen.datasource.SytaToChatDataSource;

public class TakeMicroRepository<E extends TakeMicroInBranoFenEntity> extends BranoFenRepository<E> {

    public static SytaToChatDataSource source;

    public TakeMicroRepository(SytaToChatDataSource source, Class<E> modelClass){
        super(source, modelClass);
        TakeMicroRepository.source = source;
        registerConnectionDataSource(source);
    }

}
