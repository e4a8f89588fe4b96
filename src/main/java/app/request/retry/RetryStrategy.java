package app.request.retry;

/** How a failed request is retried; no request sets one. */
public interface RetryStrategy {
}
