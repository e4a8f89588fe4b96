/*
 * Carries one request's settings from a chained builder into an object whose fields cannot be
 * reassigned. Callers start from newBuilder or create, which do the same thing, set options, then
 * call build. Unset options keep Java defaults: retries off, zero retries, priority zero and no
 * callback.
 */
package app.connection.link.client.request;

import app.connection.link.transport.command.Command;

import org.json.JSONObject;

/**
 * A JSON request sent through ConnectionCore and answered on the same requestId.
 */
public class Request {
    public final Command command;
    public final JSONObject body;
    public final boolean retryEnabled;
    public final int maxRetries;
    public final int timeoutSeconds;
    public final int priority;
    public final RequestCallback callback;

    /**
     * Each field is copied once here, so later calls on the builder do not reach a built Request.
     * The JSONObject reference is kept, not copied, so edits made to that object later show
     * through the request.
     */
    private Request(Builder b) {
        command = b.command;
        body = b.body;
        retryEnabled = b.retryEnabled;
        maxRetries = b.maxRetries;
        timeoutSeconds = b.timeoutSeconds;
        priority = b.priority;
        callback = b.callback;
    }

    public static Builder newBuilder(Command command, JSONObject body) {
        return new Builder(command, body);
    }

    public static Builder create(Command command, JSONObject body) {
        return new Builder(command, body);
    }

    public static class Builder {
        private final Command command;
        private final JSONObject body;
        private boolean retryEnabled;
        private int maxRetries;
        /**
         * The only option with a non-zero default, so a request built without setTimeoutSeconds
         * carries a timeout of 10.
         */
        private int timeoutSeconds = 10;
        private int priority;
        private RequestCallback callback;

        private Builder(Command command, JSONObject body) {
            this.command = command;
            this.body = body;
        }

        public Builder setRetryEnabled(boolean retryEnabled) {
            this.retryEnabled = retryEnabled;
            return this;
        }

        public Builder setMaxRetries(int maxRetries) {
            this.maxRetries = maxRetries;
            return this;
        }

        public Builder setTimeoutSeconds(int timeoutSeconds) {
            this.timeoutSeconds = timeoutSeconds;
            return this;
        }

        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder setCallback(RequestCallback callback) {
            this.callback = callback;
            return this;
        }

        public Request build() {
            return new Request(this);
        }
    }
}
