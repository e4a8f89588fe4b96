/*
 * Returns the successful start-live result map to the waiting Flutter call, logging any exception
 * the reply throws.
 */
package media.callback

import app.log.AppLog

class StartLiveSuccessPost(
    private val startCallback: StartLiveCallback, private val resultMap: MutableMap<String, Any?>
) : Runnable {
    override fun run() {
        try {
            startCallback.result.success(resultMap)
        } catch (e: Exception) {
            AppLog.error("Fluttermedia", "startLive onNewData() $e")
        }
    }
}
