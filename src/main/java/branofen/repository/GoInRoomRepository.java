package branofen.repository;

import com.obronix.common.newconnection.api.AbstractConnRepository;
import com.obronix.common.evvenia.api.entity.GoInRoomMessageEntity;

import branofen.datasource.VisitorWelcomeDataSource;

/**
 * Extends AbstractConnRepository directly, so no router subscription or connection interface is
 * set on the source.
 */
public class GoInRoomRepository<T extends GoInRoomMessageEntity> extends AbstractConnRepository {

    public VisitorWelcomeDataSource source;

    public GoInRoomRepository(VisitorWelcomeDataSource source, Class modelClass){
        super(modelClass);
        this.source = source;
        registerConnectionDataSource(source);
    }

}
