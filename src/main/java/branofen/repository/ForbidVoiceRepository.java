package branofen.repository;

import com.obronix.common.evvenia.api.entity.ForbidVoiceInPubChtEntity;

import branofen.datasource.ConfigDataSource;

/**
 * Repository for forbid-voice messages, backed by a config data source that it also registers.
 */
public class ForbidVoiceRepository<E extends ForbidVoiceInPubChtEntity> extends BranoFenRepository<E> {

    public ConfigDataSource source;

    public ForbidVoiceRepository(ConfigDataSource source, Class<E> modelClass){
        super(source, modelClass);
        this.source = source;
        registerConnectionDataSource(source);
    }

}
