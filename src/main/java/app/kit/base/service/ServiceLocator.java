package app.kit.base.service;

import java.util.HashMap;
import java.util.Map;

import app.component.ComponentHolder;

/**
 * The app's one service registry: each service class maps to a holder whose implementation is
 * taken once, on the first lookup, and handed out from then on.
 */
public class ServiceLocator {

    private static final ServiceLocator INSTANCE = new ServiceLocator();

    /**
     * Both maps are guarded by this; all access goes through synchronized methods.
     */
    private final Map<Class<?>, ComponentHolder<?>> holders = new HashMap<>();
    private final Map<Class<?>, Object> services = new HashMap<>();

    public static ServiceLocator getInstance() {
        return INSTANCE;
    }

    public synchronized <T> void register(Class<T> clazz, ComponentHolder<? extends T> holder) {
        // Re-registering drops the cached instance, so the next lookup takes the implementation
        // from the new holder.
        holders.put(clazz, holder);
        services.remove(clazz);
    }

    public <T> void registerService(Class<T> clazz, ComponentHolder<? extends T> holder) {
        register(clazz, holder);
    }

    /**
     * Returns null for a class nobody registered.
     */
    @SuppressWarnings("unchecked")
    public synchronized <T> T getService(Class<T> clazz) {
        // A cached null counts as missing, so a holder that returns null is asked again on each
        // lookup.
        Object service = services.get(clazz);
        if (service == null) {
            ComponentHolder<?> holder = holders.get(clazz);
            if (holder == null) {
                return null;
            }
            service = holder.getImpl();
            services.put(clazz, service);
        }
        return (T) service;
    }

    public <T> T get(Class<T> clazz) {
        return getService(clazz);
    }
}
