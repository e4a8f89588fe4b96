/*
 * Keeps the seat state of a multi-seat streaming session: a map from seat index to stream model,
 * the local push seat, listeners keyed by request class, and fetch listeners kept per seat. create
 * builds the empty maps and must come first; setStreamId, setStreamConfig and init then fill in
 * the session. init either starts a push or takes seat 0 as the push seat, and then applies the
 * seat map. handleMicSeats walks seats 0 to slotCount-1 and, for each one, starts a pull, switches
 * the pull address or clears the seat, always skipping the push seat. Results and errors reach
 * callers through dispatchData and dispatchError.
 */
package app.sytato.manager;

import android.view.View;

import com.obronix.common.baselibcomponent.base.BaseDataListener;
import com.obronix.common.baselibcomponent.http.NvwaError;
import com.obronix.common.baselibcomponent.util.LiveCommonStorage;
import com.obronix.common.sytato.api.listener.SytaToPushStreamListener;
import com.obronix.common.sytato.store.state.model.SytaToStreamModel;
import com.obronix.common.streamcomponent.api.entity.StreamEventListener;
import com.obronix.common.streamcomponent.api.entity.StreamInfosEntity;
import com.obronix.common.streamcomponent.api.view.stream.PushStreamFrameView;

import app.log.AppLog;
import app.sytato.impl.SytaToContext;
import app.sytato.action.result.ActionResult;
import app.sytato.listener.DataListener;
import app.sytato.listener.StreamInfoListener;
import app.sytato.request.RequestHolder;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;

public class SytaToManager implements Cloneable {

    /**
     * Keyed by request class; dispatchData and dispatchError find at most one listener per class,
     * so registering the same class again replaces the earlier listener.
     */
    public HashMap<Class, DataListener> listeners;

    /**
     * Seat index to stream model; init replaces it with the map from the result, and slotCount is
     * taken from its size, so seats are expected at keys 0 to size-1.
     */
    public Map<Integer, SytaToStreamModel> slotModels;

    /**
     * Kept by seat so that a seat which becomes occupied later in handleMicSeats gets its listener
     * when its pull starts, even if the listener was registered before the model existed.
     */
    public HashMap<Integer, StreamEventListener> fetchListeners;

    public String streamId;

    /**
     * Set from LiveCommonStorage in setStreamId and compared with each seat's uid, so the user's
     * own seat is never pulled.
     */
    public long userId; // 用户id

    public String pushUrl;

    public String pullUrl;

    public boolean muteFlag;

    /**
     * When 1, init starts no push and takes seat 0 as the push seat; reset returns it to 0.
     */
    public int sytaToOn;

    public int streamMode;

    public int slotCount;

    /**
     * -1 means no push seat; getPushStreamView and releasePushSlot test for it, and startPush sets
     * it to the seat being pushed.
     */
    public int pushSlot = -1;

    public StreamInfoListener streamConfig;

    public SytaToPushStreamListener pushListener;


    /**
     * A null class or null listener is ignored instead of being stored.
     */
    public void registerListener(Class cls, DataListener listener){
        if (cls == null || listener == null) return;
        listeners.put(cls, listener);
    }

    public void releasePushSlot(){
        if(pushSlot == -1) return;
        SytaToStreamModel model = slotModels.get(pushSlot);
        // pushSlot is reset before the model is released, so a re-entrant call from inside model.clearSlot
        // returns early instead of releasing the same seat twice.
        pushSlot = -1;
        model.clearSlot(streamConfig);
    }


    /**
     * Returns null when no push seat is set or its model is missing; switchPushUrl depends on this
     * to do nothing.
     */
    public PushStreamFrameView getPushStreamView() {
        if(pushSlot < 0) return null;
        SytaToStreamModel model = slotModels.get(pushSlot);
        if(model == null) return null;
        return model.pushStreamFrameView;
    }

    /**
     * Clears seats in index order and stops at the first index with no model, so seats after a gap
     * are left as they are.
     */
    public void releaseAllSlots(){
        for (int i = 0; i < slotCount; i++) {
            SytaToStreamModel model = slotModels.get(i);
            if(model == null) break;
            model.clearSlot(streamConfig);
        }
    }

    /**
     * Slots are released before slotCount is zeroed and the map is cleared, because
     * releaseAllSlots loops up to slotCount over slotModels.
     */
    public void reset(){
        streamId = "";
        userId = 0;
        sytaToOn = 0;
        releaseAllSlots();
        slotCount = 0;
        pushSlot = -1;
        slotModels.clear();
        // 清空监听时保留常驻监听
        DataListener persistentListener = listeners.get(RequestHolder.PersistentRequest.class);
        listeners.clear();
        listeners.put(RequestHolder.PersistentRequest.class, persistentListener);
    }

    public void unregisterListener(Class cls){
        if (cls == null) return;
        listeners.remove(cls);
    }

    @Override
    public SytaToManager clone() {
        SytaToManager o = null;
        try {
            o = (SytaToManager) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }

    /**
     * Looks up the listener by the exact class given, so an entry stored under a parent class does
     * not match a subclass key; with no listener the data is dropped.
     */
    public <M> void dispatchData(Class cls, M data){
        BaseDataListener listener = listeners.get(cls);
        if(listener != null){
            listener.onNewData(data);
        }
    }

    public void onMicSeatsChanged(HashMap<Integer, StreamInfosEntity> streamMap){
        handleMicSeats(streamMap);
    }

    public void dispatchError(Class cls, NvwaError error){
        BaseDataListener listener = listeners.get(cls);
        if(listener != null){
            listener.onError(error);
        }
    }

    /**
     *  处理麦位信息的变更
     * @param map 麦位信息   key=麦位索引slot，value=StreamInfo
     */
    public void handleMicSeats(HashMap<Integer, StreamInfosEntity> map) {
        if (map == null) {
            return;
        }
        AppLog.log("SytaToManager", "=======麦位信息变更 开始=======");
        AppLog.log("SytaToManager", "micSeatsChange(size=" + map.size() + ")");

        // Seat indexes come from slotCount, not from the map, so map keys at or above slotCount
        // are ignored and seats missing from the map are treated as empty.
        for (int slot = 0; slot < slotCount; slot++) {
            StreamInfosEntity streamInfos = map.get(slot);
            // Example: with userId 42 and the map giving seat 2 to uid 42, seat 2 is skipped even
            // when pushSlot points to another seat.
            if(streamInfos != null && userId == streamInfos.uid){
                AppLog.log("SytaToManager","麦位 序号 slot=" + slot + "，该麦位是自己，跳过~");
                continue;
            }else if(pushSlot == slot){
                AppLog.log("SytaToManager","麦位 序号 slot=" + slot + "，该麦位是自己，跳过~");
                continue;
            }else if (streamInfos == null) { // 麦位上没有人 当前需要下麦
                AppLog.log("SytaToManager", "===下麦流程开始===");
                SytaToStreamModel slotModel = slotModels.get(slot);
                // slotState == 0 marks an empty seat widget; it only needs releasing when someone was on
                // it.
                if(slotModel.slotState == 0){
                    AppLog.log("SytaToManager", "麦位 序号 slot=" + slot + "，麦位没有人，不操作");
                }else{
                    slotModel.clearSlot(streamConfig);
                    // 移除麦位
                    AppLog.log("SytaToManager", "麦位 序号 slot="+ slot + "，移除麦位");
                    AppLog.log("SytaToManager", "===下麦流程结束===");
                }
            } else {
                AppLog.log("SytaToManager", "===拉流开始===");
                SytaToStreamModel slotModel = slotModels.get(slot);
                if (slotModel.slotState == 0) { // 麦位控件上是否有人
                    // The listener stored by registerFetchListener is attached before startPull so
                    // that pull events for the newly occupied seat reach it; it is null if none
                    // was registered for this seat.
                    StreamEventListener streamEventListener = fetchListeners.get(slot);
                    slotModel.streamEventListener = streamEventListener;
                    AppLog.log("SytaToManager","麦位 序号 slot="+ slot + "，设置拉流监听:" + slotModel.streamEventListener);
                    // 麦位控件上没有人 视为上麦、开始拉流
                    slotModel.streamInfos = streamInfos;
                    slotModel.startPull(pushSlot, slot, streamConfig, muteFlag);
                    AppLog.log("SytaToManager","麦位 序号 slot="+ slot + "，开始拉流");
                } else { // 麦位上有人，切换地址
                    AppLog.log("SytaToManager","麦位 序号 slot="+ slot + "，麦位有人，切换拉流地址开始---");
                    slotModel.streamInfos = streamInfos;
                    slotModel.switchPullUrl(pushSlot, slot, streamConfig);
                }
                AppLog.log("SytaToManager", "===拉流结束===");
            }

        }

        AppLog.log("SytaToManager", "=======麦位信息变更 结束=======");
        // 分析麦位信息的变更事件：1：拉流、2：切流、3：推流、4：销毁、5：续麦，其余：无操作
        AppLog.log("SytaToManager","=======麦位信息变更事件分析开始=======");
        // Runs after every seat is handled, so the logged pending states reflect this update; the
        // map argument is not read.
        logSeatOperations(map);
        AppLog.log("SytaToManager","=======麦位信息变更事件分析结束=======");
    }

    public final void logSeatOperations(HashMap<Integer, StreamInfosEntity> map) {
        for (int slot = 0; slot < slotCount; slot++) {
            SytaToStreamModel item = slotModels.get(slot);
            int operation = item.getPendingState();
            AppLog.log("SytaToManager",slot + "号位,操作：" + describeOperation(operation));
        }
    }

    /**
     * Codes 1 to 5 get their own label; any other code, including 0 and negative values, gets the
     * no-operation label.
     */
    public final String describeOperation(int operation) {
        String description;
        switch (operation) {
            case 1:
                description = "拉流";
                break;
            case 2:
                description = "切流";
                break;
            case 3:
                description = "推流";
                break;
            case 4:
                description = "销毁";
                break;
            case 5:
                description = "续麦";
                break;
            default:
                description = "无操作";
                break;
        }
        return description;
    }

    /**
     * Instances should come from here, because the field declarations create no maps and methods
     * such as registerListener and reset use them without a null check.
     */
    public static SytaToManager create(){
        SytaToManager mng = new SytaToManager();
        mng.listeners = new HashMap<>();
        mng.slotModels = new HashMap<>();
        mng.fetchListeners = new HashMap<>();
        return mng;
    }

    /**
     * Each new stream id rereads the user id from storage and clears the push seat, so this runs
     * before init sets pushSlot again.
     */
    public void setStreamId(String streamId) {
        this.streamId = streamId;
        userId = LiveCommonStorage.getUserId();
        pushSlot = -1;
    }

    public void init(SytaToContext mContext, ActionResult.StreamResult.StreamDetailResult data) {

        // When muted maps to sytaToOn == 1, seat 0 is taken as the push seat with no push
        // started, and seats are handled right away.
        sytaToOn = data.muted ? 1 : 0;

        // The result's views map becomes slotModels by reference, so the seat models are the same
        // objects the caller holds.
        slotModels = data.views;

        pullUrl = data.roomId;

        pushUrl = data.userId;

        muteFlag = data.hasAudio;

        pushListener = data.listener;

        // Example: four views give slotCount 4, so handleMicSeats visits seats 0 to 3.
        slotCount = slotModels.size();

        if(sytaToOn == 1){
            pushSlot = 0;
            HashMap<Integer, StreamInfosEntity> streamMap = data.streamMap;
            if(streamMap != null && streamMap.size() > 0){
                // 处理麦位流程
                handleMicSeats(streamMap);
            }
        }else{
            // 开始推流
            StreamInfosEntity myStreamInfo = data.streamInfo;
            if(myStreamInfo != null){
                // The seat map is applied only after the push emits true; a missing or occupied
                // push seat yields false, and then no seat is pulled.
                Observable<Boolean> result = startPush(myStreamInfo.slotId, myStreamInfo.streamAddr, data.hasVideo, myStreamInfo);
                result.subscribe(state -> {
                    if(state){
                        HashMap<Integer, StreamInfosEntity> streamMap = data.streamMap;
                        if(streamMap != null && streamMap.size() > 0){
                            // 处理麦位流程
                            handleMicSeats(streamMap);
                        }
                    }
                });
            }else{
                HashMap<Integer, StreamInfosEntity> streamMap = data.streamMap;
                if(streamMap != null && streamMap.size() > 0){
                    // 处理麦位流程
                    handleMicSeats(streamMap);
                }
            }
        }

    }

    public int getVoicePower(int slot){
        if(slotModels != null){
            // An unknown seat or missing model gives 0, the same value as a silent seat.
            SytaToStreamModel streamState = slotModels.get(slot);
            if(streamState != null){
                // Falls back in order: the fetch view, then the push view, then a
                // PushStreamFrameView that is the first child of the container. Returns 0 when none
                // applies.
                if(streamState.fetchStreamFrameView != null){
                    return streamState.fetchStreamFrameView.getVoicePower();
                }else if(streamState.pushStreamFrameView != null){
                    return streamState.pushStreamFrameView.getVoicePower();
                }else{
                    if(streamState.container != null && streamState.container.getChildCount() > 0){
                        View child = streamState.container.getChildAt(0);
                        if(child instanceof PushStreamFrameView){
                            PushStreamFrameView localPushView = (PushStreamFrameView) child;
                            return localPushView.getVoicePower();
                        }
                    }
                }
            }
        }
        return 0;
    }

    public Observable<Boolean> startPush(int seatIdx, String avSig, boolean pushActive, StreamInfosEntity info) {
        AppLog.log("SytaToManager", "=======推流 开始创建=======");
        // Returns a single false when the seat has no model or slotState is 1; otherwise the seat
        // is marked taken and pushSlot is set before the model's push starts, so handleMicSeats
        // skips it from then on.
        SytaToStreamModel slotModel = slotModels.get(seatIdx);
        if(slotModel == null){
            AppLog.log("SytaToManager","麦位 序号 slot=" +seatIdx + "，流信息为空 id = " + streamId);
            return Observable.just(false);
        }
        if(slotModel.slotState == 1){
            AppLog.log("SytaToManager","麦位 序号 slot=" +seatIdx + "，麦位有人，无法推流 id = " + streamId);
            return Observable.just(false);
        }
        AppLog.log("SytaToManager", "=======推流 创建中=======");
        slotModel.slotState = 1;
        pushSlot = seatIdx;
        if(pushListener != null){
            // The listener learns the new push seat before the model push has been started.
            pushListener.onPushSlotChange(seatIdx);
        }
        return slotModel.startPush(userId, avSig, pushSlot, streamMode, pushListener, streamConfig, muteFlag, pullUrl, this.pushUrl, pushActive, info);
    }

    public void updateSlot(StreamInfosEntity streamInfos) {
        // The seat comes from the entry's slotId and an unknown seat returns with no change; the
        // pull-or-switch rule matches handleMicSeats, but without the own-seat checks or the
        // fetch-listener attach.
        SytaToStreamModel slotModel = slotModels.get(streamInfos.slotId);

        if (slotModel == null) return;
        slotModel.streamInfos = streamInfos;
        if(slotModel.slotState == 0){
            slotModel.startPull(pushSlot, streamInfos.slotId, streamConfig, muteFlag);
        }else{
            slotModel.switchPullUrl(pushSlot, streamInfos.slotId, streamConfig);
        }
    }

    /**
     * 注册拉流事件
     *
     * @param slot
     * @param streamEventListener
     */
    public void registerFetchListener(int slot, StreamEventListener streamEventListener) {
        // A null listener is ignored; a repeated call for the same slot replaces the stored
        // listener and rebinds it on the model if one exists.
        if (streamEventListener == null) return;
        fetchListeners.put(slot, streamEventListener);
        SytaToStreamModel model = slotModels.get(slot);
        if (model != null) {
            AppLog.log("SytaToManager", "SytaToViewState---registerFetchStreamViewEvent");
            model.streamEventListener = streamEventListener;
            model.registerFetchStreamListener();
        }
    }

    public void switchPushUrl(String url, Action1<Boolean> callback) {
        // With no push view nothing happens, and the callback is never called.
        if (getPushStreamView() != null) {
            getPushStreamView().switchPushStreamUrl(url, callback);
        }
    }

    public void setStreamConfig(StreamInfoListener streamConfig) {
        this.streamConfig = streamConfig;
    }

}
