/*
 * Returns the live_id and room_id result map from a successful preparation to Flutter, logging any
 * exception the reply throws.
 */
package media.callback

import app.log.AppLog

class PrepareLiveSuccessPost(
    private val prepareCallback: PrepareLiveCallback, private val resultMap: MutableMap<String, Any?>
) : Runnable {
    override fun run() {
        try {
            prepareCallback.result.success(resultMap)
        } catch (e: Exception) {
            AppLog.error("Fluttermedia", "prepareLiveRoom onNewData() $e")
        }
    }
}
