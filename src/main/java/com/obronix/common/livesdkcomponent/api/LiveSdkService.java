package com.obronix.common.livesdkcomponent.api;

import android.content.Context;
import android.view.Surface;
import android.view.ViewGroup;

import com.obronix.common.baselibcomponent.base.BaseDataEntity;
import com.obronix.common.livesdkcomponent.entity.CloseLiveEntity;
import com.obronix.common.livesdkcomponent.entity.LiveStatusEntity;
import com.obronix.common.livesdkcomponent.entity.PrepareLiveEntity;
import com.obronix.common.livesdkcomponent.entity.PushBehaviorStatusEntity;
import com.obronix.common.livesdkcomponent.entity.StartLiveResultEntity;
import com.obronix.common.livesdkcomponent.live.RoomAudiencesEntity;
import com.obronix.common.livesdkcomponent.live.StreamLiveDefaultNetworkImpl;
import com.obronix.common.roomcomponent.api.ConnMessageEntity;
import com.obronix.common.roomcomponent.api.LiveRoomMsgListener;
import com.obronix.common.roomcomponent.api.RoomCallback;
import com.obronix.common.roomcomponent.api.entity.GetRoomAllInfoParam;
import com.obronix.common.roomcomponent.api.entity.LiveRoomEntity;
import com.obronix.common.roomcomponent.api.listener.GetAllRoomInfoListener;
import com.obronix.common.streamcomponent.api.FetchStreamHelperForFlutter;
import com.obronix.common.streamcomponent.api.PushStreamHelperForFlutter;
import com.obronix.common.streamcomponent.api.entity.StreamEventListener;
import com.obronix.common.streamcomponent.api.view.stream.FetchStreamFrameView;
import com.obronix.common.streamcomponent.api.view.stream.PushStreamFrameView;

import app.sytato.room.stream.listener.DataEntityListener;
import app.sytato.room.stream.listener.ResultCallback;
import app.sytato.room.stream.listener.LiveRoomEntityListener;
import app.sytato.room.stream.listener.LiveStatusListener;
import app.sytato.room.stream.listener.PrepareLiveListener;
import app.sytato.room.stream.listener.PushBehaviorStatusListener;
import app.sytato.room.stream.listener.RoomAudiencesListener;
import app.sytato.room.stream.listener.HttpResultListener;

import java.util.List;
import java.util.Map;

/**
 * 直播sdk服务
 */

public interface LiveSdkService {

    /**
     * 初始化
     */
    void init();

    /**
     * 注册房间观众变化的监听
     * entityClass 可以传入业务自己的DTO类
     */
    <T extends RoomAudiencesEntity> void registerRoomAudiencesChangeListener(Class<T> entityClass, RoomAudiencesListener<T> listener);

    /**
     * 注册推流状态消息的监听
     * entityClass 可以传入业务自己的DTO类
     */
    <T extends PushBehaviorStatusEntity> void registerPushBehaviorStatusListener(Class<T> entityClass, PushBehaviorStatusListener<T> listener);

    /**
     * 发送命令至服务器
     */
    void sendConnectionMsg(String actionName, BaseDataEntity data,  RoomCallback callback);

    /**
     * 停止预览
     */
    void stopPreview();

    /**
     * 观众离开房间
     */
    void audienceLeaveRoom(ConnMessageEntity.LeaveRoomEntity data, RoomCallback callback);

    /**
     * 主播开播
     *
     * @param parent            视图的容器
     * @param reqEntity         请求参数
     * @param clazz             返回实体的类型
     * @param callback          回调
     * @param <T>               返回实体的类型
     */
    <T extends StartLiveResultEntity> void startLive(StreamLiveDefaultNetworkImpl.StartLiveReqParam reqEntity, Map<Integer, ViewGroup> parent, Class<T> clazz,
                                                     HttpResultListener<T> callback);

    /**
     * 观众进入房间
     */
    <T extends LiveRoomEntity> void audienceJoinRoom(Map<Integer, ViewGroup> parent, ConnMessageEntity.EnterRoomEntity enterEntity, Class<T> clazz,
                                                     LiveRoomEntityListener<T> callback);


    /****************************flutter层直接注入View的重载版本接口**********************************************/
    FetchStreamHelperForFlutter getFetchStreamHelperForFlutter();
    /**
     * Flutter overloads below render into a Flutter Surface, or return stream views, instead of
     * using native containers.
     */
    PushStreamHelperForFlutter getPushStreamHelperForFlutter();
    void registerFetchStreamEventListener(StreamEventListener streamEventListener);


    /**
     * Gives direct access to the current stream views for Flutter callers; they may not exist yet.
     */
    FetchStreamFrameView getFetchStreamFrameView();
    PushStreamFrameView getPushStreamFrameView();
    void registerHeartBeatResultListener(ResultCallback callback);

    /**
     * Flutter counterpart of stopPreview.
     */
    void stopPreviewForFlutter();
    /**
     * Flutter counterpart of audienceLeaveRoom.
     */
    void audienceLeaveRoomForFlutter(ConnMessageEntity.LeaveRoomEntity data, RoomCallback callback);
    <T extends CloseLiveEntity> void closeLiveForFlutter(ConnMessageEntity.LeaveRoomEntity leaveRoomReqEntity, Class<T> clazz, DataEntityListener<T> callback);

    /**
     * 观众进房，画面放在flutter提供的Surface上
     */
    <T extends LiveRoomEntity> void audienceJoinRoomForFlutter(Context context, Surface textRenderSurface, List<Integer> slotIds,
                                                               int width, int height, int renderMode,
                                                               ConnMessageEntity.EnterRoomEntity enterRoomReqEntity, Class<T> clazz,
                                                               StreamEventListener slotListener, LiveRoomEntityListener<T> callback);

    /**
     * 主播开播
     *
     * @param context           上下文
     * @param url               直播间的地址
     * @param textRenderSurface 原生直播画面放在FlutterTextureView上
     * @param uid               uid
     * @param slotIds           连麦容器
     * @param enter             入房参数
     * @param startLiveReqEntity   开播请求参数
     * @param clazz             返回实体的类型
     * @param callback          回调
     * @param <T>               返回实体的类型
     */
    <T extends StartLiveResultEntity> void startLiveForFlutter(Context context, String url, Surface textRenderSurface,
                                                               Long uid, int areaId, int cameraId, List<Integer> slotIds, int pushAudioMode,
                                                               ConnMessageEntity.EnterRoomEntity enter,
                                                               StreamLiveDefaultNetworkImpl.StartLiveReqParam startLiveReqEntity,
                                                               Class<T> clazz, StreamEventListener slotListener, HttpResultListener<T> callback);


    /**
     * 开播预览
     *
     * @param context           上下文
     * @param textRenderSurface 原生直播画面放在FlutterTextureView上
     * @param uid               uid
     * @param requestEntity     请求参数
     * @param clazz             返回实体的类型
     * @param callback          回调
     * @param <T>               返回实体的类型
     */
    <T extends PrepareLiveEntity> void prepareLiveRoomForFlutter(Context context, Surface textRenderSurface, long uid,
                                                                 int areaId, int cameraId, StreamLiveDefaultNetworkImpl.PrepareReqParam requestEntity,
                                                                 Class<T> clazz, StreamEventListener slotListener, PrepareLiveListener<T> callback);



    /**
     * 主播开播
     *
     * @param reqEntity         请求参数
     * @param clazz             返回实体的类型
     * @param callback          回调
     * @param <T>               返回实体的类型
     */
    <T extends StartLiveResultEntity> void startLive(StreamLiveDefaultNetworkImpl.StartLiveReqParam reqEntity, Class<T> clazz,
                                                     HttpResultListener<T> callback);


    /**
     *
     * 主播开播
     * @param requestEntity 请求参数
     * @param enter 入房
     * @param clazz             返回实体的类型
     * @param callback          回调
     * @param <T>               返回实体的类型
     */
    <T extends StartLiveResultEntity> void startLive(StreamLiveDefaultNetworkImpl.StartLiveReqParam requestEntity,
                                                     ConnMessageEntity.EnterRoomEntity enter, Class<T> clazz, HttpResultListener<T> callback);

    /**
     * 开播预览
     * @param container 预览画面摆放的容器
     * @param roomId 直播间id
     * @param pushUrl 推流地址
     * @param isOnlyPushAudio 是否直播语音
     * @param orientation 横屏 or 竖屏
     * @param video_codec_type 编码方式
     */
    void prepareLiveRoom(ViewGroup container, long roomId, String pushUrl, boolean isOnlyPushAudio,
                         String orientation, String video_codec_type);


    /**
     * 开播预览
     *
     * @param container 预览画面摆放的容器
     */
    <T extends PrepareLiveEntity> void prepareLiveRoom(ViewGroup container, StreamLiveDefaultNetworkImpl.PrepareReqParam requestEntity, Class<T> clazz, PrepareLiveListener<T> callback);

    /**
     * 开播预览 使用cache的结果
     *
     * @param container 预览画面摆放的容器
     */
    <T extends PrepareLiveEntity> void prepareLiveRoom(ViewGroup container, StreamLiveDefaultNetworkImpl.PrepareReqParam requestEntity, Class<T> clazz, PrepareLiveListener<T> callback, T cacheResult);

    /**
     * Registers the listener that receives room messages.
     */
    void registerMsgCallback(LiveRoomMsgListener listener);

    /**
     * 观众进房
     *
     * @param container 拉流视图的容器
     * @param enterRoomReqEntity 入房请求参数
     * @param clazz 返回实体的类型
     * @param callback 回调
     * @param <T> 返回实体的类型
     */
    <T extends LiveRoomEntity> void audienceJoinRoom(ViewGroup container, ConnMessageEntity.EnterRoomEntity enterRoomReqEntity, Class<T> clazz, LiveRoomEntityListener<T> callback);


    /**
     * 注册直播间动态信息变化监听
     * @param clazz 直播间实体的类 继承LiveStatusEntity, 自定义业务字段传递
     * @param callback 回调
     * @param <T> 直播间实体的类型
     */
    <T extends LiveStatusEntity> void registerLiveStatusListener(Class<T> clazz, LiveStatusListener<T> callback);

    /**
     * 主播关闭直播间
     *
     * @param reqEntity 请求参数
     * @param clazz     返回实体的类型
     * @param callback  回调
     * @param <T>       返回实体的类型
     */
    <T extends CloseLiveEntity> void closeLive(ConnMessageEntity.LeaveRoomEntity reqEntity, Class<T> clazz, DataEntityListener<T> callback);

    /**
     * 获取房间信息
     */
    <T extends LiveRoomEntity> void fetchRoomInfo(GetRoomAllInfoParam requestEntity, Class<T> clazz, GetAllRoomInfoListener<T> callback);
}
