/*
 * Sends throttled heartbeat messages for a live room over the room connection. The push-stream
 * listener calls heartBeat on each keep-alive and setSlot on each slot change, and both act on one
 * shared param object that holds the live id and slot. Only every fifth call sends, and each
 * result goes to an optional callback.
 */
package com.obronix.common.livesdkcomponent.live;

import com.obronix.common.baselibcomponent.base.BaseDataEntity;
import com.obronix.common.roomcomponent.api.RoomCallback;
import com.obronix.common.roomcomponent.api.RoomService;

import app.sytato.room.stream.listener.ResultCallback;
import app.log.AppLog;
import app.kit.base.service.ServiceLocator;

import org.json.JSONObject;

public class HeartBeatRepository{
    public static final String TAG = "HeartBeatRepository";
    public static final String HEART_BEAT_TP = "nvwa.live.c.hb";
    public HeartBeatParam heartBeatParam;
    public ResultCallback heartBeatResultListener;
    /**
     * Starting the counter at 4 makes the first call send: it becomes 5, and 5 % 5 is 0. Later
     * sends come on calls 6, 11, 16 and so on.
     */
    public long speedFlag = 4;//心跳降频 5条心跳发送一次
    public boolean isAnchor = false;

    public HeartBeatRepository(String live_id, ResultCallback heartBeatResultListener, boolean isAnchor) {
        heartBeatParam = new HeartBeatParam(live_id);
        this.isAnchor = isAnchor;
        this.heartBeatResultListener = heartBeatResultListener;
    }

    /**
     * 发送心跳消息
     */
    private void sendHeartBeatMessage() {
        if (!speedDown()){
            return;
        }
        AppLog.info(TAG, "sendHeartBeatMessage---live_id:" + heartBeatParam.live_id+"---slot_id:"+heartBeatParam.slot_id+"---isAnchor:"+isAnchor);
        // The same heartBeatParam object is sent each time, so the latest slot set by setSlot goes
        // out with the next heartbeat.
        ServiceLocator.getInstance().getService(RoomService.class).sendConnectionMessage(HEART_BEAT_TP, heartBeatParam, new RoomCallback() {
            @Override
            public void onFail(int errorCode, Throwable t) {
                AppLog.info(TAG, "onFail--->errorCode" + errorCode + "---errorMsg:" + t.getMessage());
                if (heartBeatResultListener != null) {
                    // Results are passed on only when a result listener is set. The listener may
                    // be null or replaced later through the setter.
                    heartBeatResultListener.onError(errorCode, t.getMessage());
                }
            }

            @Override
            public void onSuccess(JSONObject data) {
                AppLog.info(TAG, "onSuccess");
                if (heartBeatResultListener != null) {
                    heartBeatResultListener.onSuccess();
                }
            }
        });
    }


    /**
     * 心跳降速 5条心跳发送一次
     *
     * @return 是否发送本条心跳
     */
    private boolean speedDown() {
        speedFlag++;
        return (speedFlag % 5 == 0);
    }

    public void heartBeat() {
        sendHeartBeatMessage();
    }
    public void setHeartBeatResultListener(ResultCallback heartBeatResultListener) {
        this.heartBeatResultListener = heartBeatResultListener;
    }

    public void setSlot(int slot_id) {
        this.heartBeatParam.slot_id = slot_id;
    }

    static class HeartBeatParam extends BaseDataEntity {
        public String live_id;
        public int slot_id;

        public HeartBeatParam(String live_id) {
            this.live_id = live_id;
        }
    }

}
