/*
 * Reports how an operation ended: success, or an error code with a message.
 */
package app.sytato.room.stream.listener;

public interface ResultCallback {
	void onSuccess();

	void onError(final int errorCode, final String errorMsg);
}
