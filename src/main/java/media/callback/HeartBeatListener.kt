/*
 * Reports a failed heartbeat result by building an "anchor_heardBeat_lost" status map with no
 * payload and posting it as an AnchorHeartBeatLostPost; successful heartbeats are ignored.
 */
package media.callback

import android.src.main.kotlin.com.example.fluttermedia.util.OtherBusinessInteractUtil
import app.sytato.room.stream.listener.ResultCallback
import com.example.fluttermedia.view.FlutterMediaView

class HeartBeatListener : ResultCallback {
    override fun onError(code: Int, message: String?) {
        val statusMap = OtherBusinessInteractUtil.buildMap("anchor_heardBeat_lost", null)
        FlutterMediaView.handler?.post(AnchorHeartBeatLostPost(statusMap))
    }

    override fun onSuccess() {

    }
}
