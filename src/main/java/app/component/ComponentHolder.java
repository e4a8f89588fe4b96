package app.component;

/**
 * Hands the service locator the implementation registered for a service class.
 */
@FunctionalInterface
public interface ComponentHolder<T> {
    /**
     * Returns the implementation for the service class this holder was registered under.
     */
    T getImpl();
}
