/*
 * Holds the play-side settings for entering a room. Once the room call succeeds, it asks the
 * controller to fetch the full room info with a FetchedRoomListener, whose BindRoomAction later
 * reads the fields here. A failure is turned into an NvwaError for the listener, with an empty
 * message when no throwable is given.
 */
package app.live.room;

import android.view.ViewGroup;

import com.obronix.common.baselibcomponent.http.NvwaError;
import com.obronix.common.roomcomponent.api.ConnMessageEntity.EnterRoomEntity;
import com.obronix.common.roomcomponent.api.RoomCallback;
import com.obronix.common.roomcomponent.api.entity.GetRoomAllInfoParam;

import java.util.Map;

import org.json.JSONObject;

import app.sytato.room.stream.listener.LiveRoomEntityListener;

public class PlayRoomCallback implements RoomCallback {
    public final LiveSdkImpl controller;

    public final Class roomClass;
    public final boolean enabled;
    /**
     * Chooses between binding all room streams through SytaToSdkService and pulling only the first
     * stream into container.
     */
    public final boolean bindMode;
    public final Map streamMap;
    public final ViewGroup container;
    public final LiveRoomEntityListener listener;

    public final EnterRoomEntity enterRoom;

    public PlayRoomCallback(LiveSdkImpl controller, EnterRoomEntity enterRoom, Class roomClass, boolean enabled,
                     boolean bindMode, Map streamMap, ViewGroup container, LiveRoomEntityListener listener) {
        this.controller = controller;
        this.enterRoom = enterRoom;
        this.roomClass = roomClass;
        this.enabled = enabled;
        this.bindMode = bindMode;
        this.streamMap = streamMap;
        this.container = container;
        this.listener = listener;
    }

    @Override
    public void onSuccess(JSONObject data) {
        // The fetch is keyed by the entering user, the creator and the room from enterRoom.
        GetRoomAllInfoParam param = new GetRoomAllInfoParam(enterRoom.uid, enterRoom.creator_id, enterRoom.room_id);
        controller.fetchRoomInfo(param, roomClass,  new FetchedRoomListener(this));
    }

    @Override
    public void onFail(int code, Throwable throwable) {
        if (listener != null) {
            listener.onError(new NvwaError(code, throwable == null ? "" : throwable.getMessage()));
        }
    }
}
