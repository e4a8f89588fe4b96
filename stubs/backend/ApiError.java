// Stand-in for the app's backend (HTTP API): an error reply, sent as dm_error/error_msg.
package backend;

public class ApiError extends Exception {
    public final int code;

    public ApiError(int code, String message) {
        super(message);
        this.code = code;
    }
}
