package fluttermedia.callback

import com.example.fluttermedia.FluttermediaPlugin
import com.obronix.common.roomcomponent.api.RoomCallback
import io.flutter.plugin.common.MethodChannel
import org.json.JSONObject

/**
 * Answers an audienceLeaveRoom call with the server's reply, or the failure code and cause.
 */
class LeaveRoomCallback(val plugin: FluttermediaPlugin, val result: MethodChannel.Result) : RoomCallback {
    override fun onSuccess(jsonObject: JSONObject) = postReply(result, false, jsonObject)

    /**
     * A failure becomes {"code": code, "msg": message}, with msg empty when the cause has none,
     * e.g. {"code":500,"msg":""}.
     */
    override fun onFail(code: Int, cause: Throwable) =
        postReply(result, true, JSONObject().put("code", code).put("msg", cause.message ?: ""))
}
