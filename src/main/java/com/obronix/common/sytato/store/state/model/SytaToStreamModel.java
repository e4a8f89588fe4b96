/*
 * Holds the state of one stream slot: its container view, push and pull frame views, their
 * listeners, the stream info and the address now in use. startPull and switchPullUrl pick a CDN or
 * link address from streamInfos, startPush builds the push view, and clearSlot tears everything
 * down. When container is null, no views are made; each step is reported to a StreamInfoListener
 * with an event code instead. Every step also writes a code to pendingState (1 pull, 2 switch, 3
 * push, 5 push with create, 4 clear), which getPendingState hands out once and then resets to 0.
 */
package com.obronix.common.sytato.store.state.model;

import android.view.ViewGroup;

import com.obronix.common.sytato.api.listener.SytaToPushStreamListener;
import com.obronix.common.streamcomponent.api.entity.StreamEventListener;
import com.obronix.common.streamcomponent.api.entity.StreamInfosEntity;
import com.obronix.common.streamcomponent.api.view.stream.FetchStreamFrameView;
import com.obronix.common.streamcomponent.api.view.stream.PushStreamFrameView;

import app.log.AppLog;
import app.sytato.listener.StreamInfoListener;
import app.sytato.push.StreamPushSubscriber;
import app.sytato.schedule.StreamViewFactory;

import rx.Observable;

/**
 * 连麦流数据model
 */

public class SytaToStreamModel {
    public ViewGroup container;
    public Integer slot;
    /**
     * 默认使用cdn的拉流地址
     */
    public SytaToUrlState urlState;
    /**
     * 麦位状态
     */
    public int slotState;
    public PushStreamFrameView pushStreamFrameView;
    public SytaToPushStreamListener pushStreamListener;
    public FetchStreamFrameView fetchStreamFrameView;
    public StreamEventListener streamEventListener;
    public StreamInfosEntity streamInfos;
    public String streamAddress;
    /**
     * 待处理的流操作，读取后清零
     */
    public int pendingState;

    public SytaToStreamModel(Integer slot, ViewGroup container) {
        this.slot = slot;
        this.container = container;
        // A new slot starts on the CDN address until a link address is chosen.
        this.urlState = SytaToUrlState.CDN_URL;
    }

    /**
     * 清理麦位
     */
    public void clearSlot(StreamInfoListener streamListener) {
        AppLog.info("SytaToManager","麦位 序号 占位状态="+slotState+" 清空麦位");
        slotState = 0;
        urlState = SytaToUrlState.CDN_URL;
        if (pushStreamFrameView != null) {
            if (pushStreamListener != null) {
                // The listener is removed before onDestroy so the destroyed view no longer holds
                // it.
                pushStreamFrameView.unRegistStreamEventListener(pushStreamListener);
            }
            pushStreamFrameView.onDestroy();
            pushStreamFrameView = null;
        }
        if (fetchStreamFrameView != null) {
            fetchStreamFrameView.onDestroy();
            fetchStreamFrameView = null;
        }
        streamEventListener = null;

        // With a container the views are simply removed; without one the listener gets event 4
        // with the last streamInfos, which is why streamInfos is only nulled afterwards.
        if (container != null) {
            container.removeAllViews();
        } else if (streamListener != null) {
            streamListener.onStreamEvent("", slot, 4, streamInfos);
        }
        streamInfos = null;

        setPendingState(4);
    }

    public void registerFetchStreamListener() {
        if (fetchStreamFrameView != null) {
            AppLog.info("SytaToManager","SytaToStreamModel_registerFetchStreamViewEvent：" + streamEventListener);
            fetchStreamFrameView.registStreamEventListener(streamEventListener);
        }
    }

    public void startPull(int mySlot, int slot, StreamInfoListener streamListener, boolean isPlay) {
        // Reads streamInfos without a null check, so callers must set it before starting a pull.
        String streamAddress = streamInfos.streamAddr;
        urlState = SytaToUrlState.CDN_URL;
        // mySlot -1 keeps the CDN address; any other value picks the link address, e.g. mySlot 2
        // gives streamLinkAddr and LINK_ULR.
        if (mySlot != -1) {
            //连麦后要使用自己的地址
            streamAddress = streamInfos.streamLinkAddr;
            urlState = SytaToUrlState.LINK_ULR;
        }

        this.slotState = 1;
        this.streamAddress = streamAddress;
        if (container != null) {
            // The factory gets the slot argument, while the listener path below reports this.slot.
            fetchStreamFrameView = StreamViewFactory.createFetchView(container, streamAddress, slot, isPlay);
        } else if (streamListener != null) {
            streamListener.onStreamEvent(streamAddress, this.slot, 1, streamInfos);
        }
        setPendingState(1);
        // On the listener path fetchStreamFrameView stays null, so this registration does nothing.
        registerFetchStreamListener();
    }

    public void switchPullUrl(int mySlot, int slot, StreamInfoListener streamListener) {
        if (streamInfos == null) {
            AppLog.info("SytaToManager","更新拉流 流数据为空 mySlot："+mySlot+"，slot:"+slot);
            return;
        }
        String streamAddress = streamInfos.streamAddr;
        SytaToUrlState tempState = SytaToUrlState.CDN_URL;
        if (mySlot != -1) {
            //连麦后要使用自己的地址
            streamAddress = streamInfos.streamLinkAddr;
            tempState = SytaToUrlState.LINK_ULR;
        }

        // slotState becomes 1 even when the address is unchanged and the method returns early
        // without setting a pending state.
        this.slotState = 1;
        if (streamAddress.equals(this.streamAddress)) {
            AppLog.info("SytaToManager","麦位 序号 slot="+slot+"，拉流地址相同 不处理");
            return;
        }
        this.streamAddress = streamAddress;
        if (container != null) {
            // Needs fetchStreamFrameView from an earlier startPull whenever a container is set.
            fetchStreamFrameView.switchUrl(streamAddress);
        } else if (streamListener != null) {
            streamListener.onStreamEvent(streamAddress, slot, 2, this.streamInfos);
        }
        // urlState changes only once the new address has been applied.
        this.urlState = tempState;
        setPendingState(2);
        AppLog.info("SytaToManager","麦位 序号 slot="+slot+"，切换拉流地址完成--url="+streamAddress);

    }

    public Observable<Boolean> startPush(long slotId, String url, int myslot, int push_position, SytaToPushStreamListener streamEventListener, StreamInfoListener streamListener, boolean isAudioOnly, String orientation, String video_codec_type, boolean isCreate, StreamInfosEntity bean) {
        pushStreamListener = streamEventListener;
        if (bean != null) {
            streamInfos = bean;
        }
        // The pending state is set before the push view exists, so it stays set even if creation
        // fails.
        setPendingState(isCreate ? 5 : 3);
        if (container != null) {
            return StreamViewFactory
                    .createPushView(container, slotId, url, myslot, push_position, isAudioOnly, orientation, video_codec_type)
                    .map(pushStreamFrameView -> {
                        this.pushStreamFrameView = pushStreamFrameView;
                        if (pushStreamListener != null) {
                            this.pushStreamFrameView.registStreamEventListener(pushStreamListener);
                        }
                        AppLog.info("SytaToManager","=======推流 创建结束=======");
                        return true;
                    }).onErrorReturn(throwable -> false);
        } else {
            // Without a container, StreamPushSubscriber gets this model and drives the push
            // through the listener.
            return Observable.create(new StreamPushSubscriber(this, streamListener, url, myslot, bean));
        }
    }

    public void setPendingState(int state) {
        pendingState = state;
    }

    public int getPendingState() {
        // Reading clears the value, so a second call returns 0 until another step sets it.
        int state = pendingState;
        pendingState = 0;
        return state;
    }

    public enum  SytaToUrlState {
        CDN_URL, LINK_ULR
    }
}
