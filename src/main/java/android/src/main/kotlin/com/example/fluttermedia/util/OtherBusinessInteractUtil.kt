/*
 * Carries native live-SDK events to Flutter over an EventChannel named
 * "com.gdinke.buylive/other_down" that uses the JSON codec. The single instance from the Holder
 * object must get setup() before Flutter subscribes. Its onListen and onCancel methods store and
 * clear the sink that sendEvent writes to. The companion registers the live-SDK listeners, lazily
 * creates one main-looper Handler, wraps a type and its Gson JSON into a map, and posts smid
 * messages through that handler.
 */
package android.src.main.kotlin.com.example.fluttermedia.util

import android.os.Handler
import android.os.Looper

import com.example.fluttermedia.view.FlutterMediaView
import com.google.gson.Gson
import com.obronix.common.livesdkcomponent.entity.LiveStatusEntity
import com.obronix.common.livesdkcomponent.entity.PushBehaviorStatusEntity

import app.sytato.router2.SytaToServices

import app.log.AppLog
import app.interact.LiveStatusListener
import app.interact.MapPostTask
import app.interact.PushBehaviorListener
import app.interact.StreamEventAdapter

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.JSONMethodCodec

class OtherBusinessInteractUtil private constructor() :
    EventChannel.StreamHandler {

    private var eventChannel: EventChannel? = null
    /**
     * Non-null only between onListen and onCancel, so events sent outside that window are logged
     * and dropped.
     */
    private var eventSink: EventChannel.EventSink? = null

    override fun onListen(
        arguments: Any?,
        events: EventChannel.EventSink?
    ) {
        AppLog.info("InteractUtil", "android other onListen eventSink 赋值")
        eventSink = events
    }

    override fun onCancel(arguments: Any?) {
        AppLog.info("InteractUtil", "android other onCancel eventSink 置null")
        eventSink = null
    }

    /**
     * Calling setup again builds a new channel and replaces the previous reference.
     */
    fun setup(binaryMessenger: BinaryMessenger) {
        eventChannel = EventChannel(
            binaryMessenger,
            "com.gdinke.buylive/other_down",
            JSONMethodCodec.INSTANCE
        ).apply {
            setStreamHandler(this@OtherBusinessInteractUtil)
        }
    }

    /**
     * A missing channel is only logged and does not stop the send, so delivery depends on
     * eventSink alone.
     */
    fun sendEvent(data: Any) {
        if (eventChannel == null) {
            AppLog.error("InteractUtil", "other eventChannel 未初始化")
        }
        eventSink?.success(data) ?: kotlin.run {
            AppLog.error("InteractUtil", "other eventSink 为空")
        }
    }

    /**
     * A concrete subclass with Any type arguments, so a plain Class token can be passed when
     * registering the live-status listener.
     */
    class MyLiveStatusEntity : LiveStatusEntity<Any, Any>()


    private object Holder {
        val instance = OtherBusinessInteractUtil()
    }

    companion object {

        var handler: Handler? = null

        private var gson = Gson()

        val instance = Holder.instance

        fun registerListeners() {
            SytaToServices.getInstance().liveSdkService
                .registerFetchStreamEventListener(StreamEventAdapter())
            SytaToServices.getInstance().liveSdkService
                .registerLiveStatusListener(MyLiveStatusEntity::class.java, LiveStatusListener())
            SytaToServices.getInstance().liveSdkService
                .registerPushBehaviorStatusListener(
                    PushBehaviorStatusEntity::class.java,
                    PushBehaviorListener()
                )
        }

        // 加锁获取主线程 Handler，为空时创建
        @Synchronized
        fun getOrCreateHandler(): Handler? {
            // The synchronized lock keeps concurrent first callers from each creating their own
            // Handler.
            if (handler == null) {
                handler = Handler(Looper.getMainLooper())
            }
            return handler
        }

        fun buildMap(
            type: String,
            data: Any?,
        ): MutableMap<String, Any> {
            // Stays empty when data is null, so Flutter always receives a string under "data" and
            // never a missing key.
            var data1 = ""
            data?.let {
                // The value also stays empty if ensureGson() returns null, so buildMap("x", null)
                // gives type "x" with data "".
                FlutterMediaView.ensureGson()?.toJson(data)?.let {
                    data1 = it
                }
            }

            return mutableMapOf(
                Pair("type", type),
                Pair("data", data1)
            )
        }

        fun sendGainSmid(smid:String){
            AppLog.info("OtherMessageManager android gainsmid  "+smid )
            // The data JSON is built by string interpolation, not Gson, so smid "abc" becomes {
            // "smid": "abc"}.
            val map = mutableMapOf(
                Pair("type", "android_gain_smid"),
                Pair("data", """{ "smid": "$smid"}""")
            )


            getOrCreateHandler()?.post(MapPostTask(map))
        }

    }
}
