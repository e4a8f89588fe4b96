/*
 * Returns the hand-built start-live error map (isError, error_msg) to Flutter through success,
 * logging any exception the reply throws.
 */
package media.callback

import app.log.AppLog

class StartLiveErrorPost(private val startCallback: StartLiveCallback, private val resultMap: MutableMap<String, Any?>) :
    Runnable {
    override fun run() {
        try {
            startCallback.result.success(resultMap)
        } catch (e: Exception) {
            AppLog.error("Fluttermedia", "startLive onError() $e")
        }
    }
}
