package app.media.plugin.env;

import com.obronix.common.serviceinfo.ServiceInfoStorage;

/**
 * The environment Flutter selects: 1 public, 2 test. It is the value the service-info table reads.
 */
public class EnvironmentConfig {

    /**
     * The value is stored as given; nothing here checks that it is 1 or 2.
     */
    public static void setEnvironment(int environment) {
        ServiceInfoStorage.setPublicEnv(environment);
    }
}
