/*
 * Pairs a NetworkComponent with its NvwaNetworkService so that both are reachable from one object.
 * Both fields are fixed at construction, and getImpl returns only the service.
 */
package network;

import com.obronix.common.network.NetworkComponent;
import com.obronix.common.network.api.NvwaNetworkService;

import app.component.ComponentHolder;

/**
 * 持有网络组件及其服务实现
 */
public class NetworkServiceHolder implements ComponentHolder<NvwaNetworkService> {

    public final NvwaNetworkService service;
    public final NetworkComponent component;

    public NetworkServiceHolder(NetworkComponent component, NvwaNetworkService service) {
        this.component = component;
        this.service = service;
    }

    @Override
    public NvwaNetworkService getImpl() {
        return service;
    }
}
