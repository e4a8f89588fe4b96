/*
 * Bridges the Flutter "fluttermedia" method channel to native live-streaming services.
 * onAttachedToEngine creates the shared channel and registers the platform view factory.
 * onMethodCall then routes each method to one of three places: a service looked up at call time, a
 * helper that hands the Result to a callback object, or a per-room MethodCallHandler kept in the
 * companion's handlers map. Lifecycle, preview, start, camera and beauty calls go to the handler
 * under key "-1", and beginJoinRoom uses its room_id. Replies for socketIsAvailable and
 * requestFastStream are built as an isError/data map and delivered from tasks posted to the lazily
 * created main-looper Handler.
 */
package com.example.fluttermedia

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.example.fluttermedia.view.FlutterMediaView
import com.google.gson.Gson
import com.obronix.common.baselibcomponent.model.UserInfoEntity
import com.obronix.common.baselibcomponent.util.ProguardKeep
import com.obronix.common.core.api.NvwaCommonService
import com.obronix.common.newconnection.api.NewConnectionService
import com.obronix.common.roomcomponent.api.ConnMessageEntity
import com.obronix.common.roomcomponent.api.entity.ForbidTalkResultEntity
import com.obronix.common.roomcomponent.api.entity.ForbidUserLists
import com.obronix.common.streamcomponent.api.LiveStreamService
import app.sytato.router2.SytaToServices
import app.log.AppLog
import app.kit.base.service.ServiceLocator
import fluttermedia.callback.CloseLiveCallback
import fluttermedia.callback.FastStreamTask
import fluttermedia.callback.ForbidTalkCallback
import fluttermedia.callback.ForbidUsersCallback
import fluttermedia.callback.LeaveRoomCallback
import fluttermedia.callback.SocketAvailableTask
import fluttermedia.callback.UnForbidTalkCallback
import app.media.plugin.env.EnvironmentConfig
import media.callback.FlutterMediaViewFactory
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.PlatformViewRegistry
import org.json.JSONObject

/**
 * channel, handlers, gson and mainHandler live in the companion, so they are shared by every
 * instance and a later attach overwrites channel.
 */
class FluttermediaPlugin : FlutterPlugin, MethodChannel.MethodCallHandler {

  override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
    // The name "fluttermedia" must match the channel name used on the Dart side, or calls never
    // reach onMethodCall.
    channel = MethodChannel(flutterPluginBinding.flutterEngine.dartExecutor, "fluttermedia")
    channel.setMethodCallHandler(this)
    registerPlatformView(flutterPluginBinding.applicationContext, flutterPluginBinding.binaryMessenger, flutterPluginBinding.platformViewRegistry)
  }

  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    // Only the call handler is cleared; channel, handlers, gson and mainHandler stay in the
    // companion and carry over into a later attach.
    channel.setMethodCallHandler(null)
  }

  /**
   * 原生接收flutter訊息的遊龍門~
   * Flutter錯誤訊息請從這裡開始查
   */
  override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
    // Each branch answers result once, either directly, through a delegated handler, or through a
    // callback or posted task that holds result; an unlisted method name falls to notImplemented.
    when (call.method) {
      "invokeMediaSDK" -> { // 環境設置
        val environment = call.argument<Int>("environment")
        // environment 2 maps to 1, and any other value, including a missing argument (null), maps
        // to 2; e.g. environment = 1 gives isPublicEnv = 2.
        val isPublic = environment == 2
        val isPublicEnv = if (isPublic) { 1 } else { 2 }
        AppLog.debug(TAG, "invokeMediaSDK environment = $environment, isPublic = $isPublic, isPublicEnv = $isPublicEnv")
        EnvironmentConfig.setEnvironment(isPublicEnv)
        result.success("invokeMediaSDK done")
      }
      "setPublicEnv" -> {
        // Same mapping as invokeMediaSDK; only the reply string differs.
        val environment = call.argument<Int>("environment")
        val isPublic = environment == 2
        val isPublicEnv = if (isPublic) { 1 } else { 2 }
        AppLog.debug(TAG, "setPublicEnv environment = $environment, isPublic = $isPublic, isPublicEnv = $isPublicEnv")
        EnvironmentConfig.setEnvironment(isPublicEnv)
        result.success("done")
      }
      "beginPreLive" -> { // 創建直播
        // Delegated to whichever handler registered under "-1" through addMethodCallHandler; if
        // none is registered, Dart gets notImplemented rather than an error.
        handlers["-1"]?.onMethodCall(call, result) ?: result.notImplemented()
      }
      "beginJoinRoom" -> { // 進入直播
        // A missing room_id throws NullPointerException from !!, and the handler is chosen by the
        // exact room id string.
        val roominfo = call.argument<String>("room_id")!!
        handlers[roominfo]?.onMethodCall(call, result) ?: result.notImplemented()
      }
      "onLogin" -> { // 登入
        // Dart integers arrive as Int when they fit in 32 bits and as Long otherwise, so both are
        // widened to Long; any other type or a missing key gives null.
        val uid: Long? = when (val value = call.argument<Any>("uid")) {
          is Int -> value.toLong()
          is Long -> value
          else -> null
        }
        val session = call.argument<String>("session")
        AppLog.debug(TAG, "onLogin $uid")
        val service = ServiceLocator.getInstance().getService(NvwaCommonService::class.java)
        // uid must be present for !! to pass; session may be null.
        service.onLogin(uid!!, session)
        result.success("Fluttermedia onLogin done")
      }
      "onLogout" -> { // 登出
        val service = ServiceLocator.getInstance().getService(NvwaCommonService::class.java)
        service.logout()
        result.success("Fluttermedia onLogout done")
      }
      "socketIsAvailable" -> { // 連線狀態
        // The reply is the long connection's state wrapped in ConnStatus and serialised to JSON,
        // then delivered from a task posted to the main looper.
        buildResponse(false, ConnStatus(ServiceLocator.getInstance().getService(NewConnectionService::class.java).isAvailable())).let {
          getOrCreateMainHandler()?.post(
            SocketAvailableTask(result, it)
          )
        }
      }
      "getForbidUsers" -> {
        val room_id = call.argument<String>("room_id")
        try {
          // room_id!! throws inside the try, so a missing room_id is answered as a
          // "getForbidUsers" error; on success ForbidUsersCallback holds result and replies.
          getForbidUsers(room_id!!, result)
        } catch (e: Exception) {
          // The exception is serialised with Gson for the log, while Dart only receives its
          // toString inside the error message.
          AppLog.error(TAG, "getForbidUsers exception: ${ getOrCreateGson()?.toJson(e) ?: "" }")
          result.error("getForbidUsers", "出錯：$e", null)
        }
      }
      "onBackground" -> {
        handlers["-1"]?.onMethodCall(call, result) ?: result.notImplemented()
      }
      "onForeground" -> {
        handlers["-1"]?.onMethodCall(call, result) ?: result.notImplemented()
      }
      "requestFastStream" -> {
        // Only a non-null list triggers preloading; with or without pullUrlList the call answers
        // isError false with data "" through FastStreamTask.
        val pullUrlList = call.argument<List<String>>("pullUrlList")
        pullUrlList?.toTypedArray()?.let { urlList ->
          val streamService = ServiceLocator.getInstance().getService(LiveStreamService::class.java)
          streamService.preloadLiveStream(urlList)
        }
        buildResponse(false, null).let {
          getOrCreateMainHandler()?.post(
            FastStreamTask(result, it)
          )
        }
      }
      "forbidTalk" -> { // 禁言
        val room_id = call.argument<String>("room_id")
        // uid and op_id use the same Int/Long widening as onLogin.
        val uid: Long? = when (val value = call.argument<Any>("uid")) {
          is Int -> value.toLong()
          is Long -> value
          else -> null
        }
        val op_id: Long? = when (val value = call.argument<Any>("op_id")) {
          is Int -> value.toLong()
          is Long -> value
          else -> null
        }
        try {
          // All three values must be present; a null from any !! is caught below and answered as a
          // "forbidTalk" error.
          forbidTalk(uid!!, op_id!!, room_id!!, result)
        } catch (e: Exception) {
          AppLog.error(TAG, "forbidTalk exception: ${ getOrCreateGson()?.toJson(e) ?: "" }")
          result.error("forbidTalk", "禁言出錯：$e", null)
        }
      }
      "unForbidTalk" -> { // 解除禁言
        val room_id = call.argument<String>("room_id")
        val uid: Long? = when (val value = call.argument<Any>("uid")) {
          is Int -> value.toLong()
          is Long -> value
          else -> null
        }
        val op_id: Long? = when (val value = call.argument<Any>("op_id")) {
          is Int -> value.toLong()
          is Long -> value
          else -> null
        }
        try {
          // A null uid, op_id or room_id is caught below and answered with the "unForbidTalk"
          // error code.
          unForbidTalk(uid!!, op_id!!, room_id!!, result)
        } catch (e: Exception) {
          AppLog.error(TAG, "unForbidTalk exception: ${ getOrCreateGson()?.toJson(e) ?: "" }")
          result.error("unForbidTalk", "禁言出錯：$e", null)
        }
      }
      "audienceLeaveRoom" -> {
        val room_id = call.argument<String>("room_id")
        val uid: Long? = when (val value = call.argument<Any>("uid")) {
          is Int -> value.toLong()
          is Long -> value
          else -> null
        }
        val creator_id: Long? = when (val value = call.argument<Any>("creator_id")) {
          is Int -> value.toLong()
          is Long -> value
          else -> null
        }
        try {
          // Any missing argument ends in an error with code "LeaveRoom", not "audienceLeaveRoom".
          audienceLeaveRoom(uid!!, creator_id!!, room_id!!, result)
        } catch (e: Exception) {
          AppLog.error(TAG, "LeaveRoom exception: ${ getOrCreateGson()?.toJson(e) ?: "" }")
          result.error("LeaveRoom", "離房出錯：$e", null)
        }
      }
      "stopLive" -> {
        val creator_id: Long? = when (val value = call.argument<Any>("creator_id")) {
          is Int -> value.toLong()
          is Long -> value
          else -> null
        }
        try {
          // A missing or non-integer creator_id answers a "stopLive" error.
          stopLive(result, creator_id)
        } catch (e: Exception) {
          // Unlike the other branches, this log uses FlutterMediaView.gson; if that is null, an
          // empty string is logged.
          AppLog.error(TAG, "stopLive exception: ${ FlutterMediaView.gson?.toJson(e) ?: "" }")
          result.error("stopLive", "關播出錯：$e", null)
        }
      }
      "startLive" -> { // 開播
        // Start, camera switch and beauty toggles all go to the "-1" handler, with call passed on
        // unchanged.
        handlers["-1"]?.onMethodCall(call, result) ?: result.notImplemented()
      }
      "switchCamera" -> {
        handlers["-1"]?.onMethodCall(call, result) ?: result.notImplemented()
      }
      "setBeautyEnabled" -> {
        handlers["-1"]?.onMethodCall(call, result) ?: result.notImplemented()
      }
      else -> {
        result.notImplemented()
      }
    }
  }

  /**
   * 註冊 flutter-android wrapper
   */
  private fun registerPlatformView(context: Context, messenger: BinaryMessenger,
                                   registry: PlatformViewRegistry) {
    // FLUTTER_MEDIA_VIEW is the viewType string Dart must use to embed this native view.
    registry.registerViewFactory(FLUTTER_MEDIA_VIEW, FlutterMediaViewFactory(messenger))
  }

  private fun getMethodCallHandler(roomId: String?): MethodChannel.MethodCallHandler? {
    // addMethodCallHandler only stores non-null String keys, so a null roomId always yields null.
    return if (handlers.containsKey(roomId)) {
      handlers[roomId]
    } else {
      null
    }
  }

  /**
   * 經由原生回應flutter端呼叫
   * @param isError: 傳遞的是一般參數 或 錯誤訊息
   */
  private fun buildResponse(isError: Boolean, obj: Any?): Map<String, Any> {
    // data holds JSON text: a JSONObject uses its own toString, anything else goes through Gson,
    // and a null obj leaves data as "". Example: ConnStatus(true) gives data {"isAvailable":true}
    // with isError false.
    var strData = ""
    obj?.let {
      strData = if (obj is JSONObject) {
        obj.toString()
      } else {
        getOrCreateGson()?.toJson(obj) ?: ""
      }
    }
    return mapOf("isError" to isError, "data" to strData)
  }

  fun forbidTalk(uid: Long, op_id: Long, room_id: String, result: MethodChannel.Result) {
    // The room management service replies asynchronously, parsing into ForbidTalkResultEntity;
    // ForbidTalkCallback gets this plugin and result and answers Dart from there.
    val entity = ConnMessageEntity.ForbidParamEntity<Any>(uid, op_id, room_id)
    val serv = SytaToServices.getInstance()
    serv.getRoomManagementService().forbidTalk(entity, ForbidTalkResultEntity::class.java, ForbidTalkCallback(this, result))
  }

  fun unForbidTalk(uid: Long, op_id: Long, room_id: String, result: MethodChannel.Result) {
    val entity = ConnMessageEntity.ForbidParamEntity<Any>(uid, op_id, room_id)
    val serv = SytaToServices.getInstance()
    // Same request entity as forbidTalk, but the reply goes through UnForbidTalkCallback; the
    // parse type is again ForbidTalkResultEntity.
    serv.getRoomManagementService().unForbidTalk(entity, ForbidTalkResultEntity::class.java, UnForbidTalkCallback(this, result))
  }

  fun getForbidUsers(room_id: String, result: MethodChannel.Result) {
    val serv = SytaToServices.getInstance()
    // MyForbidLists serves as the concrete parse class for the forbidden-user list.
    serv.getRoomManagementService().getForbidUsers(room_id, MyForbidLists::class.java, ForbidUsersCallback(this, result))
  }

  fun audienceLeaveRoom(uid: Long, creator_id: Long, room_id: String, result: MethodChannel.Result) {
    // Entity arguments are in the order uid, creator_id, room_id; LeaveRoomCallback answers Dart.
    val entity = ConnMessageEntity.LeaveRoomEntity(uid, creator_id, room_id)
    val serv = SytaToServices.getInstance()
    serv.getLiveSdkService().audienceLeaveRoom(entity, LeaveRoomCallback(this, result))
  }

  fun stopLive(result: MethodChannel.Result, creator_id: Long?) {
    val account_id = creator_id
    if (account_id != null) {
      // Closing reuses LeaveRoomEntity with the creator as both user and creator and an empty room
      // id; e.g. creator_id 42 sends (42, 42, "").
      val leaveRoomEntity = ConnMessageEntity.LeaveRoomEntity(account_id, account_id, "")
      val serv = SytaToServices.getInstance()
      // CloseLiveCallback also receives account_id, and the reply is parsed as
      // FlutterMediaView.CloseLiveResult.
      serv.getLiveSdkService().closeLive(leaveRoomEntity, FlutterMediaView.CloseLiveResult::class.java, CloseLiveCallback(this, account_id, result))
    } else {
      result.error("stopLive", "creator_id missing", null)
    }
  }


  companion object {
    const val TAG = "Fluttermedia"

    /**
     * Assigned in onAttachedToEngine; reading it before any attach throws
     * UninitializedPropertyAccessException.
     */
    lateinit var channel : MethodChannel
    var gson: Gson? = null
    var mainHandler: Handler? = null
    /**
     * Keyed by room id, with "-1" used by onMethodCall for calls not tied to a room.
     */
    val handlers = HashMap<String, MethodChannel.MethodCallHandler>()

    const val FLUTTER_MEDIA_VIEW = "com.gdinke/flutter_media_view"
    /**
     * Nothing reads it: socketIsAvailable asks the long connection itself.
     */
    var enabled: Boolean = true

    /**
     * 透過原生啟動類 管理 MethodCallHandler 的註冊生命週期
     *  => FlutterMediaView MethodCallHandler life cycle manager
     */
    fun addMethodCallHandler(roomId: String, methodCallHandler: MethodChannel.MethodCallHandler) {
      // A second registration for the same roomId replaces the first without notice.
      handlers[roomId] = methodCallHandler
      AppLog.debug(TAG, "FlutterMediaView addMethodCallHandler $roomId $handlers")
    }

    fun removeMethodCallHandler(roomId: String, methodCallHandler: MethodChannel.MethodCallHandler) {
      // Removes only when the stored handler equals the given one, so a view already replaced for
      // this roomId cannot unregister its successor.
      if (methodCallHandler == handlers[roomId]) {
        handlers.remove(roomId)
        AppLog.debug(TAG, "FlutterMediaView removeMethodCallHandler $roomId $handlers")
      }
    }

    @Synchronized
    fun getOrCreateMainHandler(): Handler? {
      if (mainHandler == null) {
        mainHandler = Handler(Looper.getMainLooper())
      }
      return mainHandler
    }

    /**
     * Lazily creates one shared Gson under the same lock; once this runs the result is non-null
     * even though the type stays nullable.
     */
    @Synchronized
    fun getOrCreateGson(): Gson? {
      if (gson == null) {
        gson = Gson()
      }
      return gson
    }
  }

  /**
   * A named subclass fixes the type argument UserInfoEntity, which a plain ForbidUserLists class
   * literal cannot carry under generic erasure.
   */
  internal class MyForbidLists : ForbidUserLists<UserInfoEntity>()

  /**
   * Its single field becomes the JSON {"isAvailable":...} sent back for socketIsAvailable.
   */
  internal data class ConnStatus(var isAvailable: Boolean): ProguardKeep
}
