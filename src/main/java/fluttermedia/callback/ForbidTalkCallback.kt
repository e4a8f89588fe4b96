/*
 * Connects a room-service forbid-talk listener to one Flutter result. The entity or the NvwaError
 * goes to postReply, which turns it into a JSON string and posts one {isError, data} map on the
 * plugin's main handler.
 */
package fluttermedia.callback

import com.example.fluttermedia.FluttermediaPlugin
import com.obronix.common.baselibcomponent.http.NvwaError
import com.obronix.common.roomcomponent.api.entity.ForbidTalkResultEntity
import com.obronix.common.roomcomponent.api.listener.ForbidTalkResultListener
import io.flutter.plugin.common.MethodChannel

/**
 * Answers a forbidTalk call with the room service's result or error.
 */
class ForbidTalkCallback(val plugin: FluttermediaPlugin, val result: MethodChannel.Result) :
    ForbidTalkResultListener<ForbidTalkResultEntity<*>> {
    override fun onNewData(entity: ForbidTalkResultEntity<*>) = postReply(result, false, entity)

    override fun onError(error: NvwaError) = postReply(result, true, error)
}
