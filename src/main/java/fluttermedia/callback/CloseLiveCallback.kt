package fluttermedia.callback

import app.sytato.room.stream.listener.DataEntityListener
import com.example.fluttermedia.FluttermediaPlugin
import com.example.fluttermedia.view.FlutterMediaView
import com.obronix.common.baselibcomponent.http.NvwaError
import io.flutter.plugin.common.MethodChannel

/**
 * Answers a stopLive call for one creator with the close-live result or the error.
 */
class CloseLiveCallback(val plugin: FluttermediaPlugin, val creatorId: Long, val result: MethodChannel.Result) :
    DataEntityListener<FlutterMediaView.CloseLiveResult> {
    /**
     * The entity goes to Flutter as Gson JSON with isError false. The NvwaError below goes the
     * same way with isError true.
     */
    override fun onNewData(entity: FlutterMediaView.CloseLiveResult) = postReply(result, false, entity)

    override fun onError(error: NvwaError) = postReply(result, true, error)
}
