package fluttermedia.callback

import com.example.fluttermedia.FluttermediaPlugin
import io.flutter.plugin.common.MethodChannel
import org.json.JSONObject

/**
 * Posts one reply of the shape {"isError": Boolean, "data": String} to Flutter on the plugin's main
 * handler, as the media.callback posts do.
 */
internal fun postReply(result: MethodChannel.Result, isError: Boolean, obj: Any?) {
    val data = when (obj) {
        // null becomes an empty string, a JSONObject its own text, anything else Gson JSON (""
        // without Gson).
        null -> ""
        is JSONObject -> obj.toString()
        else -> FluttermediaPlugin.getOrCreateGson()?.toJson(obj) ?: ""
    }
    // With no main handler, the reply is never posted.
    FluttermediaPlugin.getOrCreateMainHandler()?.post(FastStreamTask(result, mapOf("isError" to isError, "data" to data)))
}
