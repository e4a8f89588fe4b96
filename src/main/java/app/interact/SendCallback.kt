/*
 * Receives the outcome of one sendWithoutRetry call and answers the Flutter call by posting a
 * reply task to InteractChannel's main handler, so the result is used on the main looper thread.
 */
package app.interact

import app.connection.link.client.request.RequestCallback
import app.log.AppLog
import io.flutter.plugin.common.MethodChannel
import org.json.JSONObject

class SendCallback(private val channel: InteractChannel, val result: MethodChannel.Result): RequestCallback {

            /**
             * Failure yields isError=true with empty data; code and cause are only logged, not
             * passed to Flutter.
             */
            override fun onFail(code: Int, cause: Throwable?) {
                AppLog.error("InteractUtil", "sendMessage 上行消息错误：code=$code , cause= ${cause}")
                val map = channel.buildResult(true, "")
                InteractChannel.getOrCreateHandler()?.post(FailureReplyTask(this, map))

            }

            /**
             * Success passes the whole response as a JSON string, for example isError=false with
             * data holding the serialized response object.
             */
            override fun onSuccess(response: JSONObject) {
                AppLog.info("InteractUtil", "sendMessage 上行返回：$response")
                val dataStr: String = response.toString()
                val map: Map<String, Any> = channel.buildResult(false, dataStr)
                InteractChannel.getOrCreateHandler()?.post(SuccessReplyTask(this, map))
            }

        }
