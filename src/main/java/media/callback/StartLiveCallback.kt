/*
 * Handles the start-live response and answers the pending Flutter call. On success it stores the
 * entity on the view and subscribes a HeartBeatListener, so later heartbeat failures are reported
 * to Flutter. It then replies with the map from buildResult. On failure it replies with a map
 * built by hand. Both replies are posted to the handler inside a Runnable, while the raw JSON
 * callback is only logged.
 */
package media.callback

import app.sytato.router2.SytaToServices
import app.sytato.room.stream.listener.HttpResultListener
import com.example.fluttermedia.view.FlutterMediaView
import com.example.fluttermedia.view.FlutterMediaView.BusinessStartLiveResult
import com.obronix.common.baselibcomponent.http.NvwaError
import app.log.AppLog
import io.flutter.plugin.common.MethodChannel
import org.json.JSONObject

class StartLiveCallback(val view: FlutterMediaView, val result: MethodChannel.Result) :
    HttpResultListener<BusinessStartLiveResult> {

    override fun onError(error: NvwaError) {
        // Unlike the other callbacks, this error map is built by hand with only isError and
        // error_msg; errorCode appears only in the log.
        val resultData1 = mutableMapOf<String, Any?>()
        resultData1["isError"] = true
        resultData1["error_msg"] = error.errorMessage
        FlutterMediaView.handler?.post(StartLiveErrorPost(this, resultData1))
        AppLog.error(
            "Fluttermedia",
            "startLive onError() errorCode= ${error.errorCode}, error.errorMessage= ${error.errorMessage}"
        )
    }

    override fun onResult(startLiveResultEntity: BusinessStartLiveResult) {
        AppLog.info("Fluttermedia", "startLive onStartLiveSuccess 开播成功 ${FlutterMediaView.gson?.toJson(startLiveResultEntity) ?: ""}")
        view.startLiveResult = startLiveResultEntity
        SytaToServices.getInstance().liveSdkService.registerHeartBeatResultListener(HeartBeatListener())
        // This reads back the field assigned just above, so the reply carries the same entity.
        val resultMap = view.buildResult(false, view.startLiveResult)
        FlutterMediaView.handler?.post(StartLiveSuccessPost(this, resultMap))
        AppLog.info(
            "Fluttermedia", "startLive onStartLiveSuccess() startLiveResultEntity= ${startLiveResultEntity.toJson()}"
        )
    }

    override fun onJsonResult(jsonObject: JSONObject) {
        AppLog.info("Fluttermedia", "startLive onJoinRoomSuccess() jsonObject= ${jsonObject.toString()}")
    }
}
