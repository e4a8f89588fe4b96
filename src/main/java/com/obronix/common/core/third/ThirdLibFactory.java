package com.obronix.common.core.third;

/**
 * Hands out the long-connection interface that message handlers register their observers on.
 */
public class ThirdLibFactory {
    private static final ThirdLibFactory INSTANCE = new ThirdLibFactory();
    private final ConnectionInterface connectionInterface = new ConnectionInterface();

    public static ThirdLibFactory getInstance() {
        return INSTANCE;
    }

    public ConnectionInterface getConnectionInterface() {
        return connectionInterface;
    }
}
