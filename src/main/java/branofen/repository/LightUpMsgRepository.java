/*
 * Repository for light-up message entities over a light-up source, connected by the base
 * constructor and then registered with this router.
 */
package branofen.repository;

import com.obronix.common.evvenia.api.entity.LightUpMsgInBranoFenEntity;

import branofen.datasource.LightUpDataSource;

public class LightUpMsgRepository<E extends LightUpMsgInBranoFenEntity> extends BranoFenRepository<E> {

    public final LightUpDataSource source;

    public LightUpMsgRepository(LightUpDataSource source, Class<E> modelClass){
        super(source, modelClass);
        this.source = source;
        registerConnectionDataSource(source);
    }

}
