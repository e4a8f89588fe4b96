/*
 * Keeps one entry per mic slot and turns the SDK's stream events into native players, pushers and
 * Flutter textures. The constructor subscribes this object to stream view change events. Each
 * event passes through onStreamEvent, which first rebuilds or tears down the slot with
 * updateMicSlot and then posts the slot's texture id and state to Flutter. Every entry owns a
 * surface, a texture entry and at most one fetch or push helper, all freed by disposeSlot; release
 * frees every entry at once.
 */
package app.sytato;

import android.content.Context;
import android.util.Log;
import android.view.Surface;

import com.google.gson.JsonElement;
import com.obronix.commom.livesdk_plugin.sytato.MicSlotEntity;
import com.obronix.common.baselibcomponent.util.LiveCommonStorage;
import com.obronix.common.baselibcomponent.utils.gson.NwGson;
import com.obronix.common.livesdkcomponent.listener.InternalLivePushStreamEventListener;
import com.obronix.common.livesdkcomponent.live.HeartBeatRepository;
import com.obronix.common.streamcomponent.api.FetchStreamHelperForFlutter;
import com.obronix.common.streamcomponent.api.PushStreamHelperForFlutter;
import com.obronix.common.streamcomponent.api.entity.StreamInfosEntity;

import app.sytato.listener.StreamInfoListener;
import app.sytato.router2.SytaToServices;

import live.flutter.plugin.LiveSdkDelegate;
import live.flutter.plugin.PushStreamEventListener;

import io.flutter.view.TextureRegistry;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MicSlotManager implements StreamInfoListener<JsonElement, JsonElement> {

    private static final String TAG = "MicSlotManager";

    // 槽位的状态
    public Map<Integer, MicSlotEntity> micSlots = new HashMap<>();
    public Context context;
    public List<Integer> slotIds;
    public TextureRegistry textureRegistry;
    /**
     * One size for every slot: it sets each surface texture's buffer size and is passed to every
     * fetch and push helper.
     */
    public int width, height;
    public Long userId;
    public boolean isPusher;


    public MicSlotManager(Context context, List<Integer> slotIds, TextureRegistry textureRegistry, Long userId, boolean isPusher, int width, int height) {
        this.context = context;
        this.slotIds = slotIds;
        this.width = width;
        this.height = height;
        this.userId = userId;
        this.isPusher = isPusher;
        this.textureRegistry = textureRegistry;
        // Subscribes only after all fields are assigned, since onStreamEvent and updateMicSlot
        // read them.
        SytaToServices.getInstance().getSytaToSdkService()
                .registerStreamViewChangeEventForFlutter(this);
    }

    /**
     * Stores or replaces a slot's entry without disposing the entry it replaces. The entity must
     * not be null, since the log reads its state.
     */
    public void putMicSlotEntity(int slot, MicSlotEntity entity) {
        micSlots.put(slot, entity);
        Log.d(TAG, "putMicSlotEntity:" + slot + "---" + entity.state);
    }

    /**
     * Handles one stream change and always returns true. The ruleCode is used as the stream URL
     * and type as the slot state. The update runs before the callback so that Flutter receives the
     * texture created for this event rather than the previous one.
     */
    @Override
    public boolean onStreamEvent(String ruleCode, int slot, int type, StreamInfosEntity<JsonElement, JsonElement> streamInfos) {
        Log.d(TAG, "onStreamChangeEvent:" + slot + "---" + type + "---" + streamInfos);
        updateMicSlot(slot, ruleCode, type, streamInfos);
        callbackToFlutter(slot, streamInfos);
        return true;
    }


    public void updateMicSlot(int slot, String url, int state, StreamInfosEntity<JsonElement, JsonElement> streamInfos) {
        Log.d(TAG, "updateMicSlot--->slot:" + slot + "--->state:" + state + "--->url:" + url);
        MicSlotEntity oldSlot = micSlots.get(slot);
        // State 4 frees the slot and drops its entry, so the callback that follows reports -1 for
        // texture_id and type. Any state other than 1 to 4 leaves the map untouched.
        if (state == 4) {
            Log.d(TAG, "destroy--->slot:" + slot);
            disposeSlot(oldSlot);
            micSlots.remove(slot); //销毁状态 直接销毁资源
        } else {
            // State 1 plays url into a fresh texture. The old entry is disposed first so that its
            // texture, surface and helper are not orphaned when the map entry is replaced.
            if (state == 1) {
                Log.d(TAG, "fetch--->slot:" + slot + "---url:" + url);
                disposeSlot(oldSlot);
                //拉流
                MicSlotEntity slotsState = new MicSlotEntity(slot, state, url, streamInfos);
                createSurfaceTexture(slotsState, width, height);
                FetchStreamHelperForFlutter fetchStreamHelperForFlutter = new FetchStreamHelperForFlutter(context, slotsState.surface, slot, url, width, height);
                // The listener gets the new texture id and is attached before startPlay, so it is
                // in place when playback begins.
                PushStreamEventListener listener = new PushStreamEventListener(slot, slotsState.textureId);
                fetchStreamHelperForFlutter.setStreamEventListener(listener);
                //触发拉流
                fetchStreamHelperForFlutter.startPlay();
                slotsState.fetchHelper = fetchStreamHelperForFlutter;
                putMicSlotEntity(slot, slotsState);
            } else if (state == 2) {
                Log.d(TAG, "switch--->slot:" + slot + "---url:" + url);
                if (oldSlot != null) {
                    if (oldSlot.fetchHelper != null) {
                        Log.d(TAG, "switch_url---:" + url);
                        oldSlot.fetchHelper.switchUrl(url);
                        oldSlot.streamUrl = url;
                    }
                }
            } else if (state == 3) {
                Log.d(TAG, "push--->slot:" + slot + "---url:" + url);
                //推流 重新构建资源
                disposeSlot(oldSlot);
                MicSlotEntity slotsState = new MicSlotEntity(slot, state, url, streamInfos);
                createSurfaceTexture(slotsState, width, height);
                PushStreamHelperForFlutter push = new PushStreamHelperForFlutter(context, slotsState.surface, slotsState.textureId, userId, slotsState.streamUrl, slot, isPusher, width, height);
                //注册事件
                InternalLivePushStreamEventListener listener = new PushStreamEventListener(slot, slotsState.textureId);
                // Heartbeats use the live id from LiveCommonStorage and report to a callback bound
                // to this slot. The repository reaches the push flow only through the listener.
                HeartBeatRepository heartBeatRepository = new HeartBeatRepository(LiveCommonStorage.getLiveId(), new MicSlotHeartBeatCallback(this,slot), false);
                heartBeatRepository.setSlot(slot);
                listener.setHeartBeatRepository(heartBeatRepository);
                push.registStreamEventListener(listener);
                // Preview starts before pushing. The helper is then stored in the entry and handed
                // to the LiveSdkDelegate singleton through setPushHelper.
                push.startPreview();
                push.startPushStream();
                slotsState.pushHelper = push;
                putMicSlotEntity(slot, slotsState);
                LiveSdkDelegate.getInstance().setPushHelper(slotsState.pushHelper);
            }

        }
    }

    /**
     * texture_id and type come from the stored entry, not from the event, and are -1 when the slot
     * has no entry.
     */
    public final void callbackToFlutter(int slot, StreamInfosEntity<JsonElement, JsonElement> streamInfos) {
        Map<String, Object> arguments = new HashMap<>();
        arguments.put("slot_id", slot);
        MicSlotEntity micSlotEntity = micSlots.get(slot);
        arguments.put("texture_id", (micSlotEntity == null ? -1 : micSlotEntity.textureId));
        arguments.put("type", (micSlotEntity == null ? -1 : micSlotEntity.state));
        if (streamInfos != null) {
            // The stream infos are converted to JSON and back with the shared Gson instance, so
            // Flutter receives a plain HashMap instead of the SDK entity. When the infos are null,
            // the stream_info key is left out.
            String jsonString = NwGson.get().toJson(streamInfos);
            HashMap dataHashMap = NwGson.get().fromJson(jsonString, HashMap.class);
            arguments.put("stream_info", dataHashMap);
        }
        Log.d(TAG, "callbackToFlutter---slot:" + slot + "---texture_id:" + arguments.get("texture_id") + "---state:" + arguments.get("type"));
        LiveSdkDelegate.getInstance().sendEvent("registerSeatsChangedMessageCallback", arguments);
    }


    /**
     * Allocates a Flutter surface texture, sizes its buffer and wraps it in a Surface that the
     * helpers render into. The entry receives the texture entry, its id (which Flutter uses to
     * show the texture) and the surface. These must later be freed through disposeSlot.
     */
    public final void createSurfaceTexture(MicSlotEntity state, int width, int height) {
        TextureRegistry.SurfaceTextureEntry textureEntry = textureRegistry.createSurfaceTexture();
        textureEntry.surfaceTexture().setDefaultBufferSize(width, height);
        Surface surface = new Surface(textureEntry.surfaceTexture());
        state.textureEntry = textureEntry;
        state.textureId = textureEntry.id();
        state.surface = surface;
    }

    /**
     * release 槽位所有资源
     */
    public void release() {
        Log.d(TAG, "release:");
        for (Map.Entry<Integer, MicSlotEntity> entry : micSlots.entrySet()) {
            disposeSlot(entry.getValue());
        }
        micSlots.clear();
    }

    /**
     * Frees each resource only if it is present and nulls each field, so a null entry or a second
     * call on the same entry does nothing. The entry is not removed from the map here.
     */
    public void disposeSlot(MicSlotEntity slotsState) {
        if (slotsState != null) {
            if (slotsState.surface != null) {
                slotsState.surface.release();
                slotsState.surface = null;
            }
            if (slotsState.textureEntry != null) {
                slotsState.textureEntry.release();
                slotsState.textureEntry = null;
            }
            if (slotsState.fetchHelper != null) {
                slotsState.fetchHelper.onDestroy();
                slotsState.fetchHelper = null;
            }
            if (slotsState.pushHelper != null) {
                slotsState.pushHelper.onDestroy();
                slotsState.pushHelper = null;
            }
        }
    }

}
