/*
 * Listens for live status entities and only logs them: status 2 and status 1 each write an
 * error-level log line, other values and errors are ignored, and nothing is forwarded to Flutter.
 */
package app.interact

import android.src.main.kotlin.com.example.fluttermedia.util.OtherBusinessInteractUtil
import app.log.AppLog
import app.sytato.room.stream.listener.LiveStatusListener as LiveStatusDataListener
import com.obronix.common.baselibcomponent.http.NvwaError

class LiveStatusListener : LiveStatusDataListener<OtherBusinessInteractUtil.MyLiveStatusEntity> {

    override fun onNewData(entity: OtherBusinessInteractUtil.MyLiveStatusEntity) {

        when (entity.status) {
            2 -> {
                AppLog.error("InteractUtil","房主关播-->")
            }
            1 -> {
                AppLog.error("InteractUtil","房主开播-->")
            }
        }


    }

    override fun onError(error: NvwaError) {
    }

}
