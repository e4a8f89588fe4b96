package sdk.foundation.base.network.http;

/** Gets each parsed reply before it is emitted. */
public interface ResultHandler<T> {
    /**
     * Runs on the io thread; throwing here fails the request Observable.
     */
    void onResult(T response);
}
