/*
 * Forwards one inbound connection message to Flutter's event sink on the main thread.
 */
package app.interact

import org.json.JSONObject

class MsgDispatchTask(private val msg: JSONObject) : Runnable{

    override fun run() {
        InteractChannel.getInstance().sendEvent(msg)
    }
}
