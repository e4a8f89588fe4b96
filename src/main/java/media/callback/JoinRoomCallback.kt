/*
 * Receives the outcome of an audience join-room request and answers the pending Flutter method
 * call. Both paths log the outcome and turn the payload into a result map through the view's
 * buildResult, flagged as error or not. Each then posts a Runnable holding this callback, so the
 * reply is sent when the handler runs it.
 */
package media.callback

import app.sytato.router2.SytaToServices
import app.sytato.room.stream.listener.LiveRoomEntityListener
import com.example.fluttermedia.view.FlutterMediaView
import com.example.fluttermedia.view.FlutterMediaView.BusinessEnterRoomResult
import com.obronix.common.baselibcomponent.http.NvwaError
import app.log.AppLog
import io.flutter.plugin.common.MethodChannel

class JoinRoomCallback(val view: FlutterMediaView, val result: MethodChannel.Result) :
    LiveRoomEntityListener<BusinessEnterRoomResult> {

    override fun onError(error: NvwaError) {
        AppLog.error("Fluttermedia", "audienceJoinRoom 进房失败 ${FlutterMediaView.gson?.toJson(error) ?: ""}")
        val resultMap = view.buildResult(true, error)
        // The reply is posted to the shared main-thread handler, made when the view was created.
        FlutterMediaView.handler?.post(JoinRoomErrorPost(this, resultMap))
    }

    override fun onNewData(entity: BusinessEnterRoomResult) {
        // Forbid-talk updates are subscribed to only after a join succeeds.
        SytaToServices.getInstance().roomManagementService.registerForbidTalkConnListener(ForbidTalkListener())
        AppLog.info("Fluttermedia", "audienceJoinRoom 进房成功")
        val resultMap = view.buildResult(false, entity)
        FlutterMediaView.handler?.post(JoinRoomSuccessPost(this, resultMap))
    }
}
