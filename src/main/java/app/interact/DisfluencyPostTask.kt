package app.interact

import android.src.main.kotlin.com.example.fluttermedia.util.OtherBusinessInteractUtil

/**
 * Posted through the handler so sendEvent runs on that handler's thread.
 */
class DisfluencyPostTask(val map: Map<String, Any>) : Runnable {

    override fun run() {
        OtherBusinessInteractUtil.instance.sendEvent(map)
    }
}
