package app.base.network.http;

/** Marks a class as the response type of a request (T: the parsed reply). */
public interface ResponseCallback<T> {
}
