/*
 * Connects a forbidden-user-list listener to one Flutter result through postReply. If the plugin
 * has no main handler at that moment, postReply posts nothing and the call gets no reply.
 */
package fluttermedia.callback

import com.example.fluttermedia.FluttermediaPlugin
import com.obronix.common.baselibcomponent.http.NvwaError
import com.obronix.common.roomcomponent.api.entity.ForbidUserLists
import com.obronix.common.roomcomponent.api.listener.ForbidUserListsListener
import io.flutter.plugin.common.MethodChannel

/**
 * Answers a getForbidUsers call with the room's forbidden-user list or the error.
 */
class ForbidUsersCallback(val plugin: FluttermediaPlugin, val result: MethodChannel.Result) :
    ForbidUserListsListener<ForbidUserLists<*>> {
    override fun onNewData(entity: ForbidUserLists<*>) = postReply(result, false, entity)

    override fun onError(error: NvwaError) = postReply(result, true, error)
}
