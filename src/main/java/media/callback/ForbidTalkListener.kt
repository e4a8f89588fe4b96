/*
 * Listens for forbid-talk connection updates, wraps each entity in a status map under
 * "forbid_talk_status", and posts a ForbidTalkPost so the event is sent when the handler runs it.
 */
package media.callback

import android.src.main.kotlin.com.example.fluttermedia.util.OtherBusinessInteractUtil
import com.obronix.common.baselibcomponent.http.NvwaError
import com.obronix.common.roomcomponent.api.entity.ForbidTalkConnEntity
import com.obronix.common.roomcomponent.api.listener.ForbidConnListener

class ForbidTalkListener : ForbidConnListener<Any> {
    override fun onError(nvwaError: NvwaError) {}

    override fun onNewData(isRefresh: Boolean, forbidTalkConnEntity: ForbidTalkConnEntity<Any>) {
        try {
            val statusMap = OtherBusinessInteractUtil.buildMap("forbid_talk_status", forbidTalkConnEntity)
            // When no handler is returned, the update is dropped without being sent.
            OtherBusinessInteractUtil.getOrCreateHandler()?.post(ForbidTalkPost(statusMap))
        } catch (e: Exception) {
        }
    }
}
