/*
 * Returns a failed preparation's result map to Flutter through success, logging any exception the
 * reply throws instead of propagating it.
 */
package media.callback

import app.log.AppLog

class PrepareLiveErrorPost(
    private val prepareCallback: PrepareLiveCallback, private val resultMap: MutableMap<String, Any?>
) : Runnable {
    override fun run() {
        try {
            prepareCallback.result.success(resultMap)
        } catch (e: Exception) {
            AppLog.error("Fluttermedia", "prepareLiveRoom onError() $e")
        }
    }
}
