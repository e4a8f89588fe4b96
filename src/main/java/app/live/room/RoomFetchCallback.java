/*
 * Carries the settings for entering a room from a surface-based player. After the room call
 * succeeds, it starts a full room-info fetch on the LiveSdkImpl with a RoomInfoListener.
 * RoomInfoAction then uses these fields either to bind the listed streams or to pull the first
 * stream onto the surface. A failed room call becomes an NvwaError for dataListener, if one is
 * set.
 */
package app.live.room;

import android.content.Context;
import android.view.Surface;

import com.obronix.common.baselibcomponent.http.NvwaError;
import com.obronix.common.roomcomponent.api.ConnMessageEntity;
import com.obronix.common.roomcomponent.api.RoomCallback;
import com.obronix.common.roomcomponent.api.entity.GetRoomAllInfoParam;
import com.obronix.common.streamcomponent.api.entity.StreamEventListener;
import com.obronix.common.streamcomponent.api.entity.StreamInfosEntity;

import java.util.List;

import org.json.JSONObject;

import app.sytato.room.stream.listener.LiveRoomEntityListener;

public class RoomFetchCallback implements RoomCallback {
    public final LiveSdkImpl owner;

    public final Class roomClass;
    /**
     * When true, RoomInfoAction ignores the fetched entity and notifies no one.
     */
    public final boolean enabled;
    /**
     * A non-empty list selects stream binding; null or empty selects pulling the first room
     * stream.
     */
    public final List<Integer> streamList;
    /**
     * Surface, size, frame rate and streamListener are read by RoomInfoAction when it pulls the
     * first stream.
     */
    public final Surface surface;
    public final int width;
    public final int height;
    public final int frameRate;
    public final StreamEventListener streamListener;
    public final LiveRoomEntityListener dataListener;
    public final Context context;

    public final ConnMessageEntity.EnterRoomEntity enterRoom;

    public RoomFetchCallback(LiveSdkImpl owner, ConnMessageEntity.EnterRoomEntity enterRoom,
                             Class roomClass, boolean enabled, List<Integer> streamList, Context context, Surface surface,
                             int width, int height, int frameRate, StreamEventListener streamListener,
                             LiveRoomEntityListener dataListener) {
        this.owner = owner;
        this.enterRoom = enterRoom;
        this.roomClass = roomClass;
        this.enabled = enabled;
        this.streamList = streamList;
        this.context = context;
        this.surface = surface;
        this.width = width;
        this.height = height;
        this.frameRate = frameRate;
        this.streamListener = streamListener;
        this.dataListener = dataListener;
    }

    @Override
    public void onSuccess(JSONObject data) {
        // The fetch uses the entering user, the creator and the room from enterRoom.
        GetRoomAllInfoParam param = new GetRoomAllInfoParam(enterRoom.uid, enterRoom.creator_id, enterRoom.room_id);
        owner.fetchRoomInfo(param, roomClass,  new RoomInfoListener(this));
    }

    @Override
    public void onFail(int code, Throwable throwable) {
        if (dataListener != null) {
            dataListener.onError(new NvwaError(code, throwable == null ? "" : throwable.getMessage()));
        }
    }
}
