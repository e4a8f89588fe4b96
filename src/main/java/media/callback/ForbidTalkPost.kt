/*
 * Runnable that sends a forbid-talk status map through OtherBusinessInteractUtil.sendEvent when
 * its handler runs it.
 */
package media.callback

import android.src.main.kotlin.com.example.fluttermedia.util.OtherBusinessInteractUtil

class ForbidTalkPost(private val statusMap: MutableMap<String, Any>) : Runnable {
    override fun run() {
        OtherBusinessInteractUtil.instance.sendEvent(statusMap)
    }
}
