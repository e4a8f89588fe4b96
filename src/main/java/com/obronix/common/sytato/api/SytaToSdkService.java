package com.obronix.common.sytato.api;

import android.view.ViewGroup;

import com.obronix.common.sytato.api.listener.SytaToPushStreamListener;
import com.obronix.common.sytato.entity.NWAgreeInviteJoinAnchorEntity;
import com.obronix.common.sytato.entity.NWAgreeInviteJoinAnchorRequest;
import com.obronix.common.sytato.entity.NWAnchorSeatMessageEntity;
import com.obronix.common.sytato.entity.NWReceiveAudienceAgreeMessageEntity;
import com.obronix.common.sytato.entity.NWReceiveAudienceRejectMessageEntity;
import com.obronix.common.sytato.entity.NWReceiveJoinAnchorAgreeMessageEntity;
import com.obronix.common.sytato.entity.NWReceiveJoinAnchorInviteMessageEntity;
import com.obronix.common.sytato.entity.NWReceiveJoinAnchorRejectMessageEntity;
import com.obronix.common.sytato.entity.NWReceiveKickOutJoinAnchorMessageEntity;
import com.obronix.common.sytato.entity.NWRejectInviteJoinAnchorEntity;
import com.obronix.common.sytato.entity.NWRejectInviteJoinAnchorRequest;
import com.obronix.common.sytato.entity.anchor.NWAgreeRequestJoinAnchorEntity;
import com.obronix.common.sytato.entity.anchor.NWAgreeRequestJoinAnchorRequest;
import com.obronix.common.sytato.entity.anchor.NWFetchJoinAnchorListEntity;
import com.obronix.common.sytato.entity.anchor.NWFetchJoinAnchorListRequest;
import com.obronix.common.sytato.entity.anchor.NWInviteJoinAnchorEntity;
import com.obronix.common.sytato.entity.anchor.NWInviteJoinAnchorRequest;
import com.obronix.common.sytato.entity.anchor.NWJoinAnchorEntity;
import com.obronix.common.sytato.entity.anchor.NWJoinAnchorRequest;
import com.obronix.common.sytato.entity.anchor.NWKickOutJoinAnchorEntity;
import com.obronix.common.sytato.entity.anchor.NWKickOutJoinAnchorRequest;
import com.obronix.common.sytato.entity.anchor.NWQueryApplyListEntity;
import com.obronix.common.sytato.entity.anchor.NWQueryApplyListRequest;
import com.obronix.common.sytato.entity.anchor.NWQuitJoinAnchorEntity;
import com.obronix.common.sytato.entity.anchor.NWQuitJoinAnchorRequest;
import com.obronix.common.sytato.entity.anchor.NWReceiveJoinAnchorMessageEntity;
import com.obronix.common.sytato.entity.anchor.NWRejectRequestJoinAnchorEntity;
import com.obronix.common.sytato.entity.anchor.NWRejectRequestJoinAnchorRequest;
import com.obronix.common.sytato.entity.audience.NWRequestJoinAnchorEntity;
import com.obronix.common.sytato.entity.audience.NWRequestJoinAnchorRequest;
import com.obronix.common.streamcomponent.api.entity.StreamEventListener;
import com.obronix.common.streamcomponent.api.entity.StreamInfosEntity;
import com.obronix.common.streamcomponent.api.view.stream.PushStreamFrameView;

import app.sytato.listener.DataListener;
import app.sytato.listener.StreamInfoListener;
import rx.functions.Action1;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>标题：连麦SDK对外Service类</p>
 */
public interface SytaToSdkService {

  /**
   * 连麦页面获取连麦信息，视图和推拉流信息，绑定推拉流与视图
   *
   * @param roomId         房间id
   * @param slotViewMaps   视图信息
   * @param pushViewUrl    推流地址
   * @param finalStreamUrl 拉流信息
   * @param liveId         直播间id
   * @param userId         uid
   * @param isPush         是否推流
   */
  void bindRoom(String roomId, Map<Integer, ViewGroup> slotViewMaps, StreamInfosEntity pushViewUrl,
      StreamInfosEntity finalStreamUrl, String liveId, String userId, boolean isPush);

  /**
   * 连麦页面获取连麦信息，视图和推拉流信息，单人pk绑定实现推拉流与视图的绑定，需要在连麦页面resume状态调用
   *
   * @param roomId         房间id
   * @param slotViewMaps   视图信息
   * @param pushViewUrl    推流地址
   * @param finalStreamUrl 拉流信息
   * @param isPush         是否推流
   * @param liveId         直播间了
   */
  void bindRoom(String roomId, Map<Integer, ViewGroup> slotViewMaps, StreamInfosEntity pushViewUrl,
      StreamInfosEntity finalStreamUrl, boolean isPush, String liveId, String userId,
      boolean reversedStream);

  /**
   * 房间初始化
   *
   * @param roomId         房间id
   * @param slotViewMaps   视图信息
   * @param pushViewUrl    推流地址
   * @param finalStreamUrl 拉流信息
   * @param liveId         直播间id
   * @param userId         uid
   * @param isPush         是否推流
   */
  void bindRoom(String roomId, Map<Integer, ViewGroup> slotViewMaps, StreamInfosEntity pushViewUrl,
      List<StreamInfosEntity> finalStreamUrl, boolean isPush, String liveId, String userId,
      boolean reversedStream);

  /**
   * 房间初始化
   *
   * @param roomId             房间id
   * @param slotViewMaps       视图信息
   * @param pushViewUrl        推流地址
   * @param finalStreamUrl     拉流信息
   * @param isPush             是否推流
   * @param liveId             直播间id
   * @param userId             uid
   * @param sytaToPushListner 监听推流信息的回调
   */
  void bindRoom(String roomId, Map<Integer, ViewGroup> slotViewMaps, StreamInfosEntity pushViewUrl,
      List<StreamInfosEntity> finalStreamUrl, SytaToPushStreamListener sytaToPushListner,
      String liveId, String userId, boolean isPush);

  /**
   * 房间初始化
   *
   * @param roomId             房间id
   * @param slotViewMaps       视图信息
   * @param pushViewUrl        推流地址
   * @param finalStreamUrl     拉流信息
   * @param sytaToPushListner 监听推流信息的回调
   * @param liveId             直播间id
   * @param userId             uid
   * @param isPush             是否推流
   * @param hasPreview         是否需要预览窗口
   */
  void bindRoom(String roomId, Map<Integer, ViewGroup> slotViewMaps, StreamInfosEntity pushViewUrl,
      List<StreamInfosEntity> finalStreamUrl, SytaToPushStreamListener sytaToPushListner,
      String liveId, String userId, boolean isPush, boolean hasPreview);

  /**
   * pk/连麦分离场景下需要分别初始化场景（pk初始化/连麦初始化）
   * 房间级别初始化，需要在加入直播间前调用，加入直播间之后就会结束这次初始化调用（不需要主动调用，通过状态告知结束），pk状态需要单独调用
   * 直播间全局调用，也就是直播间（页面）刚进入的时候需要调用该方法把流，地址，等信息传入到服务里面，为个人用户,pk/连麦分离
   *
   * @param roomId         房间号码
   * @param slotViewMaps   mic位为相，需要绑定的View为value
   * @param pushViewUrl    推流view和地址(目前不需要)
   * @param finalStreamUrl 需要绑定拉流的数据(格式和需要绑定的VIew顺序必须一致)
   * @param isPush         true为推流，false为拉流
   */
  void bindRoomForFlutter(String roomId, List<Integer> slotViewMaps,
      StreamInfosEntity pushViewUrl, StreamInfosEntity finalStreamUrl, boolean isPush,
      SytaToPushStreamListener listener);

  /**
   * 单人pk场景
   * 房间级别初始化，需要在加入直播间前调用，加入直播间之后就会结束这次初始化调用（不需要主动调用，通过状态告知结束），pk状态需要单独调用
   * 直播间全局调用，也就是直播间（页面）刚进入的时候需要调用该方法把流，地址，等信息传入到服务里面，为个人用户,pk/连麦分离
   *
   * @param roomId         房间号码
   * @param slotViewMaps   mic位为相，需要绑定的View为value
   * @param pushViewUrl    推流view和地址(目前不需要)
   * @param finalStreamUrl 需要绑定拉流的数据(格式和需要绑定的VIew顺序必须一致)
   */
  void bindRoomForFlutter(String roomId, List<Integer> slotViewMaps,
      StreamInfosEntity pushViewUrl, List<StreamInfosEntity> finalStreamUrl,
      SytaToPushStreamListener listener);

  /**
   * 多人pk/连麦分离
   *
   * @param roomId         房间号码
   * @param slotViewMaps   mic位为相，需要绑定的View为value
   * @param pushViewUrl    推流view和地址(目前不需要)
   * @param finalStreamUrl 需要绑定拉流的数据(格式和需要绑定的VIew顺序必须一致)
   * @param isMixed        为true是混流
   */
  void bindRoomForFlutter(String roomId, List<Integer> slotViewMaps,
      StreamInfosEntity pushViewUrl, List<StreamInfosEntity> finalStreamUrl, boolean isMixed,
      SytaToPushStreamListener listener);


  /**
   * 房间级别反初始化，推、拉停止，会统计观看时长，需要在退出直播间时主动调用
   */
  void unBindRoom();


  /**
   * 获取麦位的音量
   */
  int getVoicePower(int micId);


  /**
   * 释放麦位视图
   */
  void releaseAllSlotViews();

  /**
   * 恢复视图
   *
   * @param streamInfosEntity 传任意搜流对象
   */
  void restoreSlotview(StreamInfosEntity streamInfosEntity);

  /**
   * 获取自己的推流视图
   */
  PushStreamFrameView getSelfPushStreamView();

  /**
   * 混流切换流地址
   */
  void switchFetchUrl(HashMap<Integer, StreamInfosEntity> map);

  //------------------推流/拉流状态和回调 开始------------------//

  /**
   * 接收拉流状态信息
   *
   * @param slotId         麦位id
   * @param streamListener 接收拉流状态信息的回调
   */
  void registerFetchStreamViewEvent(int slotId, StreamEventListener streamListener);
  
  /**
   * 注册获取所有拉出的流
   */
  <E, U> void registerStreamViewChangeEventForFlutter(StreamInfoListener<E, U> streamView);


  //------------------推流/拉流状态和回调 结束------------------//
  //------------------信令回调 开始------------------//

  /**
   * 注册主播位更新监听
   */
  <T extends NWAnchorSeatMessageEntity> void registerReceiveAnchorSeatsChangeEvent(
      DataListener<T> listener);


  /**
   * 注册观众同意连麦监听
   */
  <T extends NWReceiveAudienceAgreeMessageEntity> void registerReceiveAudienceAgreeEvent(
      DataListener<T> listener);


  /**
   * 注册观众拒绝连麦监听
   */
  <T extends NWReceiveAudienceRejectMessageEntity> void registerReceiveAudienceRejectEvent(
      DataListener<T> listener);


  /**
   * 注册“主播收到观众加入连麦”信令监听
   */
  <T extends NWReceiveJoinAnchorMessageEntity> void registerReceiveJoinAnchorEvent(
      DataListener<T> listener);


  /**
   * 注册“主播同意观众连麦”信令监听
   */
  <T extends NWReceiveJoinAnchorAgreeMessageEntity> void registerReceiveJoinAnchorAgreeEvent(
      DataListener<T> listener);


  /**
   * 注册“主播拒绝观众连麦”信令监听
   */
  <T extends NWReceiveJoinAnchorRejectMessageEntity> void registerReceiveJoinAnchorRejectEvent(
      DataListener<T> listener);


  /**
   * 注册“被踢出连麦”信令监听
   */
  <T extends NWReceiveKickOutJoinAnchorMessageEntity> void registerKickOutJoinAnchorMessageEvent(
      DataListener<T> listener);

  /**
   * 注册“收到主播邀请消息”信令监听
   */
  <T extends NWReceiveJoinAnchorInviteMessageEntity> void registerReceiveJoinAnchorInviteEvent(
      DataListener<T> listener);

  /**
   * 注销“收到主播邀请消息”信令监听
   */
  void unRegisterReceiveJoinAnchorInviteEvent();

  //------------------信令回调 结束------------------//

  //------------------基础api开始------------------//

  /**
   * 观众申请连麦
   */
  <T extends NWRequestJoinAnchorEntity> void requestJoinAnchor(
      NWRequestJoinAnchorRequest request, DataListener<T> listener);

  /**
   * 列出申请上麦的观众的列表
   */
  <T extends NWFetchJoinAnchorListEntity> void fetchJoinAnchorList(
      NWFetchJoinAnchorListRequest request, DataListener<T> listener);

  /**
   * 同意观众上麦申请
   */
  <T extends NWAgreeRequestJoinAnchorEntity> void agreeRequestJoinAnchor(
      NWAgreeRequestJoinAnchorRequest request, DataListener<T> listener);


  /**
   * 拒绝观众上麦申请
   */
  <T extends NWRejectRequestJoinAnchorEntity> void rejectRequestJoinAnchor(
      NWRejectRequestJoinAnchorRequest request, DataListener<T> listener);

  /**
   * 邀请其他人上麦
   */
  <T extends NWInviteJoinAnchorEntity> void inviteJoinAnchor(
      NWInviteJoinAnchorRequest request, DataListener<T> listener);

  /**
   * 同意主播连麦请求
   */
  <T extends NWAgreeInviteJoinAnchorEntity> void agreeInviteJoinAnchor(
      NWAgreeInviteJoinAnchorRequest request, DataListener<T> listener);


  /**
   * 拒绝主播邀请连麦
   */
  <T extends NWRejectInviteJoinAnchorEntity> void rejectInviteJoinAnchor(
      NWRejectInviteJoinAnchorRequest request, DataListener<T> listener);


  /**
   * 主动下麦
   */
  <T extends NWQuitJoinAnchorEntity> void quitJoinAnchor(
      NWQuitJoinAnchorRequest request, DataListener<T> listener);


  /**
   * 将用户踢出连麦
   */
  <T extends NWKickOutJoinAnchorEntity> void kickOutJoinAnchor(
      NWKickOutJoinAnchorRequest request, DataListener<T> listener);


  /**
   * 拉取申请列表最新数据
   */
  <T extends NWQueryApplyListEntity> void queryApplyList(
      NWQueryApplyListRequest request, DataListener<T> listener);


  /**
   * 主播同意上麦
   */
  <T extends NWJoinAnchorEntity> void joinAnchor(NWJoinAnchorRequest request,
      DataListener<T> listener);

  //------------------基础api结束------------------//

  /**
   * 推流切换
   */
  void switchPushUrl(String url, Action1<Boolean> callback);
}
