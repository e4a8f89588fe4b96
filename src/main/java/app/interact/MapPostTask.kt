package app.interact

import android.src.main.kotlin.com.example.fluttermedia.util.OtherBusinessInteractUtil

/**
 * Posted to run on the handler's thread, where sendEvent is called.
 */
class MapPostTask(val map: Map<String, Any>) : Runnable {

    override fun run() {
        OtherBusinessInteractUtil.instance.sendEvent(map)
    }

}
