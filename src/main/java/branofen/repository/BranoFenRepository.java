/*
 * Base for the message repositories: construction routes a data source's type through the
 * connection held by BranoFenManager's InitBuilder, then gives the source that connection. With a
 * ChatMessageRouter connection, isRegister decides whether the type is registered or subscribed;
 * any other connection type gets neither step. A null data source skips all of this and leaves
 * initBuilder null.
 */
package branofen.repository;

import app.sytato.router2.MessageRouter;
import com.obronix.common.newconnection.api.ConnectionInterface;
import com.obronix.common.newconnection.api.datasource.ConnectionDataSource;
import com.obronix.common.evvenia.api.InitBuilder;

import branofen.connection.ChatMessageRouter;

public abstract class BranoFenRepository<T> extends MessageRouter<T> {
    public InitBuilder initBuilder = null;

    public BranoFenRepository(ConnectionDataSource dataSource, Class<T> modelClass){
        // Defaults to subscribing the type rather than registering it.
        this(dataSource, modelClass, false);
    }

    public BranoFenRepository(ConnectionDataSource dataSource, Class<T> modelClass, boolean isRegister){
        super(modelClass);
        if (dataSource != null) {
            initBuilder = BranoFenManager.getInstance().getInitBuilder();
            if (isRegister) {
                ConnectionInterface connectionInterface = initBuilder.connectionInterface;
                if (connectionInterface instanceof ChatMessageRouter) {
                    ((ChatMessageRouter)connectionInterface).registerType(dataSource.getType());
                }
            } else {
                ConnectionInterface connectionInterface = initBuilder.connectionInterface;
                if (connectionInterface instanceof ChatMessageRouter) {
                    ((ChatMessageRouter)connectionInterface).subscribe(dataSource.getType());
                }
            }
            dataSource.setConnectionInterface(initBuilder.getConnectionInterface());
        }

    }

}
