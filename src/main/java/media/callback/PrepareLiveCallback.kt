/*
 * Handles the response to a live-preparation request and answers the pending Flutter method call.
 * On success it stores the entity on the view and puts the live and room ids into a result map. On
 * failure it wraps the error instead. Either way the map built by buildResult is posted to the
 * handler inside a Runnable that sends it back to Flutter.
 */
package media.callback

import app.sytato.room.stream.listener.PrepareLiveListener
import com.example.fluttermedia.view.FlutterMediaView
import com.example.fluttermedia.view.FlutterMediaView.BusinessPrepareLiveResult
import com.obronix.common.baselibcomponent.http.NvwaError
import app.log.AppLog
import io.flutter.plugin.common.MethodChannel

class PrepareLiveCallback(val view: FlutterMediaView, val tag: String?, val result: MethodChannel.Result) :
    PrepareLiveListener<BusinessPrepareLiveResult> {
    override fun onNewData(entity: BusinessPrepareLiveResult) {
        view.prepareLiveResult = entity
        AppLog.info("Fluttermedia", "prepareLiveRoom onNewData() 预开播成功 ${entity.toJson()}")
        val resultData = mutableMapOf<String, Any?>()
        resultData["live_id"] = entity.live_id
        // A missing extra or room_id becomes an empty string, so room_id is never null in the
        // reply.
        resultData["room_id"] = entity.extra?.room_id ?: ""
        val resultMap = view.buildResult(
            false, resultData
        )
        FlutterMediaView.handler?.post(PrepareLiveSuccessPost(this, resultMap))
    }

    override fun onError(error: NvwaError) {
        AppLog.error(
            "Fluttermedia",
            "prepareLiveRoom onError() 预开播失败 errorCode= ${error.errorCode}, error.errorMessage= ${error.errorMessage}"
        )
        val resultMap = view.buildResult(true, error)
        FlutterMediaView.handler?.post(PrepareLiveErrorPost(this, resultMap))
    }
}
