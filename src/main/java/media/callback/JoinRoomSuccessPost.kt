/*
 * Delivers a successful join's result map to the waiting method call, logging rather than
 * propagating any exception the reply throws.
 */
package media.callback

import app.log.AppLog

class JoinRoomSuccessPost(private val joinListener: JoinRoomCallback, private val resultMap: MutableMap<String, Any?>) :
    Runnable {
    override fun run() {
        try {
            joinListener.result.success(resultMap)
        } catch (e: Exception) {
            AppLog.error("Fluttermedia", "joinRoom onNewData() $e")
        }
    }
}
