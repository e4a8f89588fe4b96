package app.interact

import android.src.main.kotlin.com.example.fluttermedia.util.OtherBusinessInteractUtil

/**
 * Runs on the handler's thread, where sendEvent is called.
 */
class AnchorStatusPostTask(val map: Map<String, Any>) : Runnable {

    override fun run() {
        OtherBusinessInteractUtil.instance.sendEvent(map)
    }
}
