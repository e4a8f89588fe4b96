package live.flutter.plugin;

/**
 * Two-argument consumer used to bind method-channel handlers.
 */
public interface PairCallback<T, U> {
    /**
     * Performs this operation on the given arguments.
     *
     * @param t the first input argument
     */
    void accept(T t, U u);

}
