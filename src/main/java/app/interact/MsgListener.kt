/*
 * Shared observer registered by InteractChannel.registerListener; it hands each non-null message
 * to the main handler, and null messages are ignored.
 */
package app.interact

import app.connection.link.transport.dispatch.ConnectionListener
import org.json.JSONObject

class MsgListener : ConnectionListener {

    companion object {
        val instance = MsgListener()
    }

    override fun onNewMsg(msg: JSONObject?) {
        msg?.let {
            InteractChannel.getOrCreateHandler()?.post(MsgDispatchTask(it))
        }
    }

}
