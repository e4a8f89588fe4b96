/*
 * Gson-mapped payloads for the room connection. There is an envelope naming a broadcast event, the
 * live id and a free-form business body, plus nested parameter objects for entering and leaving a
 * room and for the administrator, kick-out and forbid actions.
 */
package com.obronix.common.roomcomponent.api;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.obronix.common.baselibcomponent.base.BaseDataEntity;

@Keep
public class ConnMessageEntity {
    @SerializedName("b")
    public Broadcast b;

    @SerializedName("liveid")
    public String liveid;

    /**
     * Declared as Object, so when serializing, Gson writes the body using the runtime type of
     * whatever object was passed in.
     */
    @SerializedName("bd")
    public Object businessBody;

    public ConnMessageEntity(Broadcast broadcast, String liveId, Object body) {
        this.b = broadcast;
        this.liveid = liveId;
        this.businessBody = body;
    }


    public static class EnterRoomEntity extends BaseDataEntity {
        @SerializedName("uid")
        public long uid;
        @SerializedName("creator_id")
        public long creator_id;
        @SerializedName("room_id")
        public String room_id;
        /**
         * An int flag rather than a boolean; the constructor copies isFirstEnterRoom into it as
         * given.
         */
        @SerializedName("first")
        public int first;

        @SerializedName("obj_id")
        public String obj_id;

        public String push_stream_url;
        public String pull_stream_url;
        public int slot_id;
        public String video_path;
        public boolean isAudio;
        public String hlPath;
        public int angle;

        public boolean need_heartbeat;

        public EnterRoomEntity(long uid, long creator_id, String room_id, int isFirstEnterRoom, String objId, boolean need_heartbeat) {
            this.uid = uid;
            this.creator_id = creator_id;
            this.room_id = room_id;
            first = isFirstEnterRoom;
            this.obj_id = objId;
            this.need_heartbeat = need_heartbeat;
        }
    }

    public static class Broadcast {
        @SerializedName("ev")
        public String ev;

        /**
         * Carries only the event name, written under the key "ev".
         */
        public Broadcast(String ev) {
            this.ev = ev;
        }
    }

    public static class LeaveRoomEntity extends BaseDataEntity {
        @SerializedName("uid")
        public long uid;
        @SerializedName("creator_id")
        public long creator_id;
        @SerializedName("room_id")
        public String room_id;

        public LeaveRoomEntity(long uid, long creator_id, String room_id) {
            this.uid = uid;
            this.creator_id = creator_id;
            this.room_id = room_id;
        }
    }

    /**
     * Parameters for setting up an administrator. Neither constructor sets opType or time, so both
     * stay 0 until the caller assigns them.
     */
    public static class SetUpAdministratorParamEntity<E> extends BaseDataEntity<E> {

        @SerializedName("op_type")
        public int opType;
        @SerializedName("time")
        public long time;
        @SerializedName("uid")
        public long uid;
        @SerializedName("op_uid")
        public long opUid;
        @SerializedName("room_id")
        public String roomId;

        public SetUpAdministratorParamEntity() {
        }

        public SetUpAdministratorParamEntity(long uid, long opUid, String roomId) {
            this.uid = uid;
            this.opUid = opUid;
            this.roomId = roomId;
        }
    }

    /**
     * Same fields and constructors as the administrator parameters, taken by kickOut and
     * unKickOut.
     */
    public static class KickOutParamEntity<E> extends BaseDataEntity<E> {

        @SerializedName("op_type")
        public int opType;
        @SerializedName("time")
        public long time;
        @SerializedName("uid")
        public long uid;
        @SerializedName("op_uid")
        public long opUid;
        @SerializedName("room_id")
        public String roomId;

        public KickOutParamEntity() {
        }

        public KickOutParamEntity(long uid, long opUid, String roomId) {
            this.uid = uid;
            this.opUid = opUid;
            this.roomId = roomId;
        }
    }

    /**
     * Same shape again, taken by forbidTalk and unForbidTalk; opType and time also start at 0.
     */
    public static class ForbidParamEntity<E> extends BaseDataEntity<E> {

        @SerializedName("op_type")
        public int opType;
        @SerializedName("time")
        public long time;
        @SerializedName("uid")
        public long uid;
        @SerializedName("op_uid")
        public long opUid;
        @SerializedName("room_id")
        public String roomId;

        public ForbidParamEntity() {
        }

        public ForbidParamEntity(long uid, long opUid, String roomId) {
            this.uid = uid;
            this.opUid = opUid;
            this.roomId = roomId;
        }
    }

}
