/*
 * Runnable that forwards a prepared status map to OtherBusinessInteractUtil.sendEvent when a
 * handler runs it.
 */
package media.callback

import android.src.main.kotlin.com.example.fluttermedia.util.OtherBusinessInteractUtil

class AnchorHeartBeatLostPost(private val statusMap: MutableMap<String, Any>) : Runnable {
    override fun run() {
        OtherBusinessInteractUtil.instance.sendEvent(statusMap)
    }
}
