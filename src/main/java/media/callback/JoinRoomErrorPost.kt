/*
 * Delivers a failed join's result map through success, so Flutter gets the error inside the map
 * rather than as a channel error.
 */
package media.callback

import app.log.AppLog

class JoinRoomErrorPost(private val joinListener: JoinRoomCallback, private val resultMap: MutableMap<String, Any?>) : Runnable {
    override fun run() {
        try {
            joinListener.result.success(resultMap)
        } catch (e: Exception) {
            AppLog.error("Fluttermedia", "joinRoom onError() $e")
        }
    }
}
