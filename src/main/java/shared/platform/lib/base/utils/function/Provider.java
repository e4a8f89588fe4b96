package shared.platform.lib.base.utils.function;

/** Supplies a value. */
public interface Provider<T> {
    /**
     * Takes no input; each call may return a new or the same value.
     */
    T get();
}
