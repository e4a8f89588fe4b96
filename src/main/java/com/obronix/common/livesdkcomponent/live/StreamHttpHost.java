/*
 * Collects string keys that name the live-streaming HTTP interfaces: prepare and start in two
 * generations, stop, live info, heartbeat, publish address report and fetch, link-mic condition,
 * and a commerce bag item lookup. Each value equals its constant's name.
 */
package com.obronix.common.livesdkcomponent.live;

public class StreamHttpHost {

    //播主预开播开播接口
    public static final String MEDIA_LIVE_PREPARE = "MEDIA_LIVE_PREPARE";
    /**
     * MEDIA_LIVE_START pairs with the prepare key above. The _V2 keys below form the newer prepare
     * and start pair, plus a V2 stop.
     */
    public static final String MEDIA_LIVE_START = "MEDIA_LIVE_START";

    //新播主预开播开播接口
    public static final String MEDIA_LIVE_PREPARE_V2 = "MEDIA_LIVE_PREPARE_V2";
    public static final String MEDIA_LIVE_START_V2 = "MEDIA_LIVE_START_V2";
    public static final String MEDIA_LIVE_STOP_V2 = "MEDIA_LIVE_STOP_V2";
    public static final String MEDIA_LIVE_INFO_GET = "MEDIA_LIVE_INFO_GET";
    //停播
    public static final String MEDIA_LIVE_STOP = "MEDIA_LIVE_STOP";
    public static final String COMMERCE_BAG_ITEM_GET = "COMMERCE_BAG_ITEM_GET";
    //心跳接口
    public static final String MEDIA_LIVE_HEARTBEAT = "MEDIA_LIVE_HEARTBEAT";
    //推流地址上报
    public static final String MEDIA_LOGIC_PUBLISH_ADDR_REPORT = "MEDIA_LOGIC_PUBLISH_ADDR_REPORT";
    //推流地址获取
    public static final String MEDIA_LOGIC_PUBLISH_ADDR_GET = "MEDIA_LOGIC_PUBLISH_ADDR_GET";
    //连线条件获取
    public static final String MEDIA_LINK_MIC_CONDITION_GET = "MEDIA_LINK_MIC_CONDITION_GET";



}
