/*
 * Completes the Flutter call with the result map on the handler thread; an exception from result
 * is logged, not rethrown.
 */
package app.interact

import app.log.AppLog

class SuccessReplyTask(private val callback: SendCallback, val data: Map<String, Any>) :
    Runnable {

    override fun run() {
        try {
            callback.result.success(data)
        } catch (e: Exception) {
            AppLog.error("InteractUtil", "sendMessage onSuccess() ${e.toString()}")
        }
    }
}
