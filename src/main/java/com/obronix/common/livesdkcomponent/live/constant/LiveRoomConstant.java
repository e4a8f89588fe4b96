/*
 * Holds string constants for the live room. These are message topic identifiers for status
 * changes, audience entry and exit, push and pull address switching, push status and room info,
 * plus a nested group of live type names.
 */
package com.obronix.common.livesdkcomponent.live.constant;

/**
 * 直播间协议常量
 */
public class LiveRoomConstant {

    public static final String TP_LIVE_STATUS = "live.c.status";//直播状态变更

    /**
     * 观众进入/退出房间
     */
    public static final String LIVE_ROOM_AUDIENCE_TP = "cr.c.rac";//cr.c.rac 观众进入/退出房间

    //主动通知切换推流地址(由主播端发起)
    public static final String TP_SWITCH_PUSH_URL = "live.c.afnpa";

    //通知切换拉流地址(由拉流端接收通知)
    public static final String TP_SWITCH_FETCH_URL = "live.c.fnsa";

    /**
     * Unlike the other live topics, this one uses the live.n. prefix rather than live.c.
     */
    public static final String TP_PUSH_BEHAVIOR_STATUS = "live.n.asr";

    /**
     * 进入房间后获得房间信息
     */
    public static final String LIVE_GET_ROOM_INFO_TP = "c.flri";


    public static class LiveType {
        public static final String NORMAL = "normal";
        public static final String JA_AUDIO = "ja-audio";
        public static final String JA_VIDEO = "ja-video";

        public static final String DATING = "dating";

        public static final String LINK_AUDIO = "link-audio";
        public static final String LINK_VIDEO = "link-video";

    }
}
