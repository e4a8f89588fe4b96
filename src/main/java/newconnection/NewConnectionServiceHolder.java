/*
 * Pairs the NewConnectionComponent with its NewConnectionService, both fixed at construction.
 * getImpl hands out only the service, while the component stays reachable through its public
 * field.
 */
package newconnection;

import com.obronix.common.newconnection.NewConnectionComponent;
import com.obronix.common.newconnection.api.NewConnectionService;

import app.component.ComponentHolder;

/**
 * 持有长连接组件及其服务实现
 */
public class NewConnectionServiceHolder implements ComponentHolder<NewConnectionService> {

    public final NewConnectionComponent component;
    public final NewConnectionService service;

    public NewConnectionServiceHolder(NewConnectionComponent component, NewConnectionService service) {
        this.component = component;
        this.service = service;
    }

    @Override
    public NewConnectionService getImpl() {
        return service;
    }
}
