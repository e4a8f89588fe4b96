/*
 * Stream event listener that mostly only logs; only the bad-quality callback sends anything to
 * Flutter, while behavior changes, keep-alives, video size and camera failure are ignored.
 */
package app.interact

import android.src.main.kotlin.com.example.fluttermedia.util.OtherBusinessInteractUtil
import app.log.AppLog
import com.obronix.common.streamcomponent.api.entity.StreamEventListener

class StreamEventAdapter : StreamEventListener {

    override fun onBehaviorStatusChange(behavior: Int) {}

    override fun onKeepAlive() {}

    override fun onGetVideoWH(w: Int, h: Int) {}

    override fun onOpenCameraFail() {}

    override fun onFirstVideoFrame() {
        AppLog.error("InteractUtil", "AudienceVideoPage onFirstVideoFrame() 第一帧 ----- ")
    }

    override fun onStreamContinue() {
        AppLog.info("InteractUtil", "AudienceVideoPage onStreamContinue() ----- ")
    }

    override fun onStreamBuffering() {
        AppLog.info("InteractUtil", "AudienceVideoPage onStreamBuffering() 缓冲 ----- ")
    }

    /**
     * 卡顿监听
     */
    override fun onWifiQulityBad() {
        AppLog.info("InteractUtil", "当前卡顿较严重")
        // Builds a map under the key disfluency with no payload and posts a DisfluencyPostTask, so
        // the notice reaches OtherBusinessInteractUtil's sendEvent on the handler's thread;
        // nothing is sent if the handler is null.
        val map = OtherBusinessInteractUtil
            .buildMap("disfluency", null)

        OtherBusinessInteractUtil.getOrCreateHandler()?.post(DisfluencyPostTask(map))

    }

}
