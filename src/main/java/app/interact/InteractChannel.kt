/*
 * Bridges Flutter and the native connection through one shared instance. Flutter calls on the up
 * method channel are forwarded to NewConnectionService, and inbound connection messages are pushed
 * to Flutter over the down event channel. register must run before Flutter can call up or listen
 * down, and registerListener must run for server messages to arrive at all. Replies and down
 * events are posted to a lazily created main-looper handler, so the result and sink are used on
 * the main thread.
 */
package app.interact

import android.os.Handler
import android.os.Looper
import app.log.AppLog
import app.kit.base.service.ServiceLocator
import com.obronix.common.newconnection.api.NewConnectionService
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.EventChannel.EventSink
import io.flutter.plugin.common.JSONMethodCodec
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import org.json.JSONObject

/**
 * flutter 与 android 交互复杂事件
 * 该类为 flutter 上行下行入口
 */

class InteractChannel : EventChannel.StreamHandler, MethodCallHandler {


    /**
     * Both channels stay null until register is called; sendEvent logs when eventChannel is still
     * null but does not return early.
     */
    private var eventChannel: EventChannel? = null
    private var methodChannel: MethodChannel? = null
    /**
     * Set by onListen and cleared by onCancel; it is the only path by which sendEvent reaches
     * Flutter, so events sent while it is null are dropped with a log line.
     */
    var eventSink: EventSink? = null

    /**
     * 接受下行 消息 flutter
     */
    override fun onListen(arguments: Any?, events: EventSink?) {
        AppLog.info("InteractUtil", "android onListen eventSink 赋值")
        eventSink = events
    }

    override fun onCancel(arguments: Any?) {
        AppLog.info("InteractUtil", "android onCancel eventSink 置null")
        eventSink = null
    }

    /**
     * 接受上行 消息 flutter
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        AppLog.info("InteractUtil", "android 收到上行 ${call.method}")
        when (call.method) {

            "sendMessage" -> {
                // The payload is read from the key message as a map and sent as a JSON object
                // without retry; the outcome comes back through a SendCallback that holds this
                // call's result.
                val msg = call.argument<Map<String, Any>>("message")
                val request = JSONObject(msg)
                AppLog.info("InteractUtil", "sendMessage $request")
                ServiceLocator.getInstance().getService(NewConnectionService::class.java).sendWithoutRetry(request,
                    SendCallback(this@InteractChannel, result)
                )
            }
            else -> {
                result.notImplemented()
            }
        }
    }

    /**
     * register channel
     */
    fun register(binaryMessenger: BinaryMessenger) {

        // down flutter
        eventChannel = EventChannel(
            binaryMessenger,
            "com.gdinke.buylive/connection_down",
            JSONMethodCodec.INSTANCE
        )
        // Events on this channel are encoded with JSONMethodCodec, which is what lets
        // MsgDispatchTask pass a JSONObject straight to sendEvent.
        eventChannel?.setStreamHandler(this)

        // up flutter
        methodChannel =
            MethodChannel(
                binaryMessenger,
                "com.gdinke.buylive/connection_up"
            )
        methodChannel?.setMethodCallHandler(this)
    }

    fun sendEvent(data: Any) {
        eventChannel ?: kotlin.run { AppLog.error("InteractUtil", "eventChannel 未初始化") }
        eventSink?.success(data) ?: kotlin.run { AppLog.error("InteractUtil", "eventSink 为空") }
    }

    // 请求结果
    fun buildResult(isError: Boolean, dataJsonS: String): Map<String, Any> {
        // Both reply paths use this shape: a failed send gives isError=true with data "", and a
        // success gives isError=false with the response JSON as a string.
        val map = mutableMapOf<String, Any>()

        map["isError"] = isError
        map["data"] = dataJsonS

        return map
    }

    // 外部调用获取 InteractHelper 实例
    companion object InteractHelper {
        private var mainHandler: Handler? = null
        /**
         * Created once through InstanceHolder when the companion initializes; getInstance returns
         * this same object.
         */
        val instance = InstanceHolder.holder.getInstance()

        private fun setMainHandler(handler: Handler?) {
            mainHandler = handler
        }

        internal fun getInstance(): InteractChannel {
            return instance
        }

        internal fun getMainHandler(): Handler? {
            return mainHandler
        }

        /**
         * 外部调用初始化监听
         */
        fun registerListener() {
            AppLog.info("InteractUtil", "注册监听下连接所有下行消息")
            ServiceLocator.getInstance().getService(NewConnectionService::class.java).registerMsgDataCenterObserver(MsgListener.instance)
        }

        /**
         * Synchronized so concurrent callers create at most one Handler; it is bound to the main
         * looper and never reset, so after the first call the nullable return is non-null.
         */
        @Synchronized
        fun getOrCreateHandler(): Handler? {
            if (getMainHandler() == null) {
                setMainHandler(
                    Handler(
                        Looper.getMainLooper()
                    )
                )
            }
            return getMainHandler()
        }
    }

    // 静态内部类 android 静态常量
    private class InstanceHolder {
        companion object {
            val holder = InstanceHolder()
            private val INSTANCE: InteractChannel = InteractChannel()
        }

        fun getInstance(): InteractChannel {
            return INSTANCE
        }
    }

}
