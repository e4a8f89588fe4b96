package com.obronix.common.baselibcomponent.util;

/**
 * Ids of the signed-in user and of the current live room, kept for the process lifetime.
 */
public class LiveCommonStorage {
    /**
     * Each field is volatile on its own; reading two ids in turn can mix an old value with a new
     * one.
     */
    private static volatile long userId;
    private static volatile long creatorId;
    /**
     * Empty strings, not null, until a room sets them.
     */
    private static volatile String liveId = "";
    private static volatile String roomId = "";

    public static long getUserId() {
        return userId;
    }

    /**
     * Set on login.
     */
    public static void setUserId(long id) {
        // logout stores 0, so 0 means no signed-in user.
        userId = id;
    }

    public static long getCreatorId() {
        return creatorId;
    }

    public static void setCreatorId(long id) {
        creatorId = id;
    }

    public static String getLiveId() {
        return liveId;
    }

    public static void setLiveId(String id) {
        liveId = id;
    }

    public static String getRoomId() {
        return roomId;
    }

    public static void setRoomId(String id) {
        roomId = id;
    }

    /**
     * Nothing in the project sets an app key, so this stays empty.
     */
    public static String getAppKey() {
        return "";
    }

    /**
     * The project holds no effects licence, so the check is given an empty path.
     */
    public static String getEffectsCheckLicense() {
        return "";
    }
}
