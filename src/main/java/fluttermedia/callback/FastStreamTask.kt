package fluttermedia.callback

import io.flutter.plugin.common.MethodChannel

/**
 * Delivers a prepared reply map to Flutter when run.
 */
class FastStreamTask(private val result: MethodChannel.Result, private val response: Map<String, Any>) : Runnable {
    /**
     * postReply runs it on the main handler; a Result takes one answer.
     */
    override fun run() {
        result.success(response)
    }
}
