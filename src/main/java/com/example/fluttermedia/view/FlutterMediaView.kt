/*
 * Embeds a Flutter platform view around an empty FrameLayout and turns Dart method calls into
 * live-streaming requests to the live SDK service: prepare, start, join as audience, beauty,
 * camera switch and foreground/background. On creation it registers itself with FluttermediaPlugin
 * under the roomID creation parameter, and dispose removes that registration. Prepare, start and
 * join pass a result class and a callback object to the SDK. The callback object holds this view
 * and the channel result, so the reply to Dart arrives asynchronously. Beauty, camera and
 * lifecycle calls act on whatever PushStreamFrameView is a child of the container. The nested
 * classes are the typed shapes the SDK parses its replies into.
 */
package com.example.fluttermedia.view

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import com.example.fluttermedia.FluttermediaPlugin
import com.google.gson.Gson
import com.obronix.common.baselibcomponent.model.UserInfoEntity
import com.obronix.common.baselibcomponent.util.ProguardKeep
import com.obronix.common.livesdkcomponent.entity.CloseLiveEntity
import com.obronix.common.livesdkcomponent.entity.PrepareLiveEntity
import com.obronix.common.livesdkcomponent.entity.StartLiveResultEntity
import com.obronix.common.livesdkcomponent.live.RoomAudiencesEntity
import com.obronix.common.livesdkcomponent.live.StreamLiveDefaultNetworkImpl
import com.obronix.common.roomcomponent.api.ConnMessageEntity
import com.obronix.common.roomcomponent.api.entity.LiveRoomEntity
import com.obronix.common.streamcomponent.api.view.stream.PushStreamFrameView
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.PlatformView
import app.log.AppLog
import media.callback.JoinRoomCallback
import media.callback.PrepareLiveCallback
import media.callback.StartLiveCallback
import app.sytato.router2.SytaToServices

class FlutterMediaView(
    context: Context,
    messenger: BinaryMessenger,
    viewId: Int,
    params: Map<String, Any>
) : PlatformView, MethodChannel.MethodCallHandler {

    companion object {
        /**
         * Shared by every instance, and created lazily on the main looper by ensureHandler, which
         * each init calls.
         */
        var handler: Handler? = null
        var gson: Gson? = null

        /**
         * Synchronized on the companion object, so views created on different threads still end up
         * sharing a single Handler.
         */
        @Synchronized
        fun ensureHandler(): Handler? {
            if (handler == null) {
                handler = Handler(Looper.getMainLooper())
            }
            return handler
        }

        /**
         * Locks the same companion monitor as ensureHandler, so at most one Gson is created and
         * then reused for all serialisation in this class.
         */
        @Synchronized
        fun ensureGson(): Gson? {
            if (gson == null) {
                gson = Gson()
            }
            return gson
        }
    }

    private val container: FrameLayout = FrameLayout(context)
    /**
     * startLive reads this field for live_id and refuses to run while it is null; this class
     * itself never assigns it.
     */
    var prepareLiveResult: BusinessPrepareLiveResult? = null
    var startLiveResult: BusinessStartLiveResult? = null

    override fun getView(): View {
        return container
    }

    /**
     * Serialises data to a JSON string; a null data, or a null Gson, gives an empty string. For
     * example, buildResult(true, null) yields {isError=true, data=""}.
     */
    fun buildResult(isError: Boolean, data: Any?): MutableMap<String, Any?> {
        val json = data?.let {
            ensureGson()?.toJson(data)
        } ?: ""
        return mutableMapOf("isError" to isError, "data" to json)
    }

    /**
     * Declared before the init block, so it is already set when init registers the view. A missing
     * roomID key becomes the string "null" through toString.
     */
    private val roomId = params["roomID"].toString()
    init {
        AppLog.info("Fluttermedia", "FlutterMediaView create $this $roomId")
        // Registers this view so the plugin routes method calls for this room here. dispose must
        // remove the entry under the same key.
        FluttermediaPlugin.addMethodCallHandler(roomId, this)
        ensureHandler()
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "beginPreLive" -> {
                // Dart integers may arrive as Int or Long, so both are widened to Long; any other
                // type, or a missing value, leaves creatorId null.
                val creatorIdArg = call.argument<Any>("creator_id")
                var creatorId: Long? = null
                if (creatorIdArg is Long) {
                    creatorId = creatorIdArg
                } else if (creatorIdArg is Int) {
                    creatorId = creatorIdArg.toLong()
                }
                try {
                    val sharedAddress = call.argument<String>("share_addr_pre")
                    // A null creatorId is passed through, and prepareLive then sends no request.
                    prepareLive(result, creatorId, sharedAddress)
                } catch (e: Exception) {
                    AppLog.error("Fluttermedia", "beginPreLive exception: ${ensureGson()?.toJson(e) ?: ""}")
                    // Only exceptions thrown synchronously while building the request land here;
                    // SDK outcomes come back through PrepareLiveCallback.
                    result.error("beginPreLive", "預開播出錯：$e", null)
                }
            }
            "startLive" -> {
                val title = call.argument<String>("title")
                val coverUrl = call.argument<String>("cover")
                val liveType = call.argument<String>("liveType")
                val pubStat = call.argument<Int>("pubStat")
                val landscape = call.argument<Int>("landscape")
                val creatorIdArg = call.argument<Any>("creator_id")
                var creatorId: Long? = null
                if (creatorIdArg is Long) {
                    creatorId = creatorIdArg
                } else if (creatorIdArg is Int) {
                    creatorId = creatorIdArg.toLong()
                }
                try {
                    // Both a prepare result and a creator id are required. Missing optional
                    // arguments fall back to liveType "normal", pubStat 1 and landscape 2.
                    if (prepareLiveResult == null || creatorId == null) {
                        AppLog.info("Fluttermedia", "startLive 数据为空")
                        result.error("startLive", "数据出错", null)
                        return
                    }
                    startLive(result, title ?: "", coverUrl ?: "", prepareLiveResult!!.live_id,
                        liveType ?: "normal", pubStat ?: 1, landscape ?: 2, creatorId
                    )
                } catch (e: Exception) {
                    AppLog.error("Fluttermedia", "startLive exception: ${ensureGson()?.toJson(e) ?: ""}")
                    result.error("startLive", "開播出錯：$e", null)
                }
            }
            // beginJoinRoom
            "beginJoinRoom" -> {
                // This local shadows the roomId property: it names the room to join, not the key
                // this view is registered under.
                val roomId = call.argument<String>("room_id")
                val fetchStreamUrl = call.argument<String>("fetchStreamUrl")
                val uidArg = call.argument<Any>("uid")
                var uid: Long? = null
                if (uidArg is Long) {
                    uid = uidArg
                } else if (uidArg is Int) {
                    uid = uidArg.toLong()
                }
                val creatorIdArg = call.argument<Any>("creator_id")
                var creatorId: Long? = null
                if (creatorIdArg is Long) {
                    creatorId = creatorIdArg
                } else if (creatorIdArg is Int) {
                    creatorId = creatorIdArg.toLong()
                }
                try {
                    // Throwing routes any missing required argument into the catch below, so Dart
                    // receives a "joinRoom" error. fetchStreamUrl may stay null.
                    if (uid == null || creatorId == null || roomId == null) {
                        throw NullPointerException()
                    }
                    joinRoom(uid, creatorId, roomId, fetchStreamUrl, result)
                } catch (e: Exception) {
                    AppLog.error("Fluttermedia", "beginJoinRoom exception: ${ensureGson()?.toJson(e) ?: ""}")
                    result.error("joinRoom", "進房出錯：$e", null)
                }
            }
            // beauty
            "setBeautyEnabled" -> {
                // A missing isOn is only thrown when a PushStreamFrameView exists; the engine then
                // answers Dart with the error.
                val isOn = call.argument<Boolean>("isOn")
                this.getPushStreamFrameView()?.let {
                    if (isOn == null) {
                        throw NullPointerException()
                    }
                    it.enableBeauty(isOn)
                }
                // Turning beauty on sets face-reshape parameters 0 and 1 to 0.5f, and turning it
                // off sets both to 0f. The child view is looked up again for each step.
                this.getPushStreamFrameView()?.let {
                    if (isOn == null) {
                        throw NullPointerException()
                    }
                    it.setParamFaceReshape(0, if (isOn) 0.5f else 0f)
                }
                this.getPushStreamFrameView()?.let {
                    if (isOn == null) {
                        throw NullPointerException()
                    }
                    it.setParamFaceReshape(1, if (isOn) 0.5f else 0f)
                }
                // Success is returned even when no PushStreamFrameView exists and nothing was
                // changed.
                result.success("")
            }
            "switchCamera" -> {
                this.getPushStreamFrameView()?.switchCamera()
                result.success("")
            }
            // life cycle
            "onForeground" -> {
                // The foreground state is passed as View.VISIBLE and the background state as
                // View.GONE.
                this.getPushStreamFrameView()?.switchForeBackground(View.VISIBLE)
                result.success("")
            }
            "onBackground" -> {
                this.getPushStreamFrameView()?.switchForeBackground(View.GONE)
                result.success("")
            }
            else -> {
                result.notImplemented()
            }
        }
    }

    fun joinRoom(uid: Long, creatorId: Long, roomId: String, streamUrl: String?, result: MethodChannel.Result) {
        val enterRoomParam = ConnMessageEntity.EnterRoomEntity(uid, creatorId, roomId, 1, "", true)
        AppLog.info("Fluttermedia", "FlutterMediaView joinRoom ${roomId}")
        // The container is handed to the SDK along with the parse class. JoinRoomCallback keeps
        // this view and the result so it can answer Dart later.
        SytaToServices.getInstance().getLiveSdkService().audienceJoinRoom(container, enterRoomParam, FlutterMediaView.BusinessEnterRoomResult::class.java, JoinRoomCallback(
            this, result
        ))
    }

    private fun prepareLive(result: MethodChannel.Result, creatorId: Long?, shareToPin: String?) {
        AppLog.info("Fluttermedia", "prepareLiveRoom 预开播 $creatorId")
        creatorId?.let {
            // If share_addr_pre is null, "buylive" is sent in its place; the live type is always
            // "normal" here.
            val reqParam = StreamLiveDefaultNetworkImpl.PrepareReqParam<Any>("normal", shareToPin ?: "buylive", it)
            SytaToServices.getInstance().getLiveSdkService().prepareLiveRoom(container, reqParam, FlutterMediaView.BusinessPrepareLiveResult::class.java, PrepareLiveCallback(this, shareToPin, result))
        }
    }

    fun startLive(result: MethodChannel.Result, title: String, coverUrl: String, liveId: String, liveType: String, pubStat: Int, landscape: Int, creatorId: Long) {
        val reqParam = StreamLiveDefaultNetworkImpl.StartLiveReqParam<Any>(liveId, liveType, pubStat, landscape, creatorId)
        // title and cover are set on the request after construction; apply returns the same
        // object, so startLiveReq is reqParam.
        val startLiveReq = reqParam.apply {
            this.title = title
            this.cover = coverUrl
        }
        SytaToServices.getInstance().getLiveSdkService().startLive(startLiveReq, FlutterMediaView.BusinessStartLiveResult::class.java, StartLiveCallback(this, result))
    }

    override fun dispose() {
        // Uses the property roomId, the same key used at registration, so the plugin drops exactly
        // this entry.
        FluttermediaPlugin.removeMethodCallHandler(roomId, this)
        AppLog.info("Fluttermedia", "FlutterMediaView dispose $this $roomId")
    }

    /**
     * Returns the first PushStreamFrameView child of the container, or null if there is none.
     */
    fun getPushStreamFrameView(): PushStreamFrameView? {
        // Logs on every lookup, then scans the children in order; the first PushStreamFrameView
        // found is returned.
        AppLog.info("Fluttermedia", "FlutterMediaView getPushStreamFrameView $this ${container.childCount} $prepareLiveResult ")
        for (i in 0 until container.childCount) {
            val child = container.getChildAt(i)
            if (child is PushStreamFrameView) {
                return child
            }
        }
        return null
    }

    class Error(var code: String?, var cause: String?): ProguardKeep

    class Extra : ProguardKeep {
        var result: String? = null
        var extra_value: String? = null
    }

    /**
     * Passed to the SDK in startLive so its reply is parsed with the extra typed as
     * BusinessStartLiveExtra.
     */
    class BusinessStartLiveResult : StartLiveResultEntity<BusinessStartLiveExtra>()
    class BusinessStartLiveExtra : ProguardKeep {
        var room_id: String? = null
        var live_id: String? = null
    }

    /**
     * The extra holds only room_id, so the live_id that startLive reads comes from the
     * PrepareLiveEntity base.
     */
    class BusinessPrepareLiveResult : PrepareLiveEntity<BusinessPrepareLiveExtra>()
    class BusinessPrepareLiveExtra : ProguardKeep {
        var room_id: String? = null
    }

    /**
     * Class the SDK parses the audience join reply into, typed with Extra and UserInfoEntity.
     */
    class BusinessEnterRoomResult : LiveRoomEntity<Extra, UserInfoEntity>()
    /**
     * count starts at 0 until parsed data fills it.
     */
    class BusinessRoomAudienceResult : RoomAudiencesEntity<Extra>() {
        var count: Long = 0
    }

    /**
     * Close-live reply shape with CloseLiveExtra as its extra; nothing in this class requests it.
     */
    class CloseLiveResult : CloseLiveEntity<CloseLiveExtra>()

    /**
     * The numeric fields default to 0, and the string and profile fields default to null, until
     * parsed data fills them.
     */
    class CloseLiveExtra : ProguardKeep {
        var anchor_profile: AnchorProfile? = null
        var chat_num = 0
        var end_time = 0
        var live_id: String? = null
        var order_amount = 0
        var order_num = 0
        var peak_audience_num = 0
        var room_id: String? = null
        var start_time = 0
        var total_audience_num = 0
    }

    /**
     * Anchor details nested in CloseLiveExtra; gender and uid default to 0.
     */
    class AnchorProfile : ProguardKeep {
        var avatar: String? = null
        var birthday: String? = null
        var email: String? = null
        var gender = 0
        var nickname: String? = null
        var uid = 0
    }

    /**
     * No work is needed when the Flutter view attaches or detaches.
     */
    override fun onFlutterViewAttached(flutterView: View) {}

    override fun onFlutterViewDetached() {}

    /**
     * Only forwards to the interface default; the annotation silences the API-level lint check on
     * that call.
     */
    @SuppressLint("NewApi")
    override fun onInputConnectionLocked() {
        super.onInputConnectionLocked()
    }

    @SuppressLint("NewApi")
    override fun onInputConnectionUnlocked() {
        super.onInputConnectionUnlocked()
    }
}
