/*
 * Relays behavior status updates to Flutter: each non-null entity is wrapped by buildMap under the
 * key anchor_action_status and posted as an AnchorStatusPostTask, which calls sendEvent on the
 * handler's thread.
 */
package app.interact

import android.src.main.kotlin.com.example.fluttermedia.util.OtherBusinessInteractUtil
import app.log.AppLog
import app.sytato.room.stream.listener.PushBehaviorStatusListener
import com.obronix.common.baselibcomponent.http.NvwaError
import com.obronix.common.livesdkcomponent.entity.PushBehaviorStatusEntity

class PushBehaviorListener : PushBehaviorStatusListener<PushBehaviorStatusEntity> {

    override fun onNewData(entity: PushBehaviorStatusEntity?) {
        // Null entities and errors are ignored; if getOrCreateHandler gives null, the update is
        // not posted.
        entity?.let {
            AppLog.error("InteractUtil", "主播行为状态--> entity.status==${entity.status}")
            val map = OtherBusinessInteractUtil
                .buildMap("anchor_action_status", entity)
            OtherBusinessInteractUtil.getOrCreateHandler()?.post(AnchorStatusPostTask(map))
        }
    }

    override fun onError(error: NvwaError) {}
}
