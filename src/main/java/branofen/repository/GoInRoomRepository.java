package branofen.repository;

import app.sytato.router2.MessageRouter;
import com.obronix.common.evvenia.api.entity.GoInRoomMessageEntity;

import branofen.datasource.VisitorWelcomeDataSource;

/**
 * Extends MessageRouter directly, so no router subscription or connection interface is set on the
 * source; it keeps the long connection's own.
 */
public class GoInRoomRepository<T extends GoInRoomMessageEntity> extends MessageRouter {

    public VisitorWelcomeDataSource source;

    public GoInRoomRepository(VisitorWelcomeDataSource source, Class modelClass){
        super(modelClass);
        this.source = source;
        registerConnectionDataSource(source);
    }

}
