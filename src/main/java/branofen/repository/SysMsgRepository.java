/*
 * Repository for system message entities over a system-message source, connected by the base
 * constructor and then registered with this router.
 */
package branofen.repository;

import com.obronix.common.evvenia.api.entity.SysMsgInBranoFenEntity;

import branofen.datasource.SysMsgDataSource;

public class SysMsgRepository<E extends SysMsgInBranoFenEntity> extends BranoFenRepository<E> {

    public final SysMsgDataSource source;

    public SysMsgRepository(SysMsgDataSource source, Class<E> modelClass){
        super(source, modelClass);
        this.source = source;
        registerConnectionDataSource(source);
    }
}
