/*
 * Replies to Flutter on the handler thread; failure is signalled by isError in data, not
 * result.error.
 */
package app.interact

import app.log.AppLog

class FailureReplyTask(private val callback: SendCallback, val data: Map<String, Any>) : Runnable {

    override fun run() {
        try {
            callback.result.success(data)
        } catch (e: Exception) {
            AppLog.error("InteractUtil", "sendMessage onFail() ${e.toString()}")
        }

    }
}
