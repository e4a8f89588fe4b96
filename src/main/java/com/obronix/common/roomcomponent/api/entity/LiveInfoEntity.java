/*
 * Gson mapping of one live broadcast's details: ids, status codes, title and cover, timing, push,
 * pull and share addresses, location, screen orientation and a list of stream entries. The type
 * parameters E and U are only passed through to BaseDataEntity and to the nested StreamInfosEntity
 * elements.
 */
package com.obronix.common.roomcomponent.api.entity;

import com.google.gson.annotations.SerializedName;
import com.obronix.common.baselibcomponent.base.BaseDataEntity;
import com.obronix.common.streamcomponent.api.entity.StreamInfosEntity;

import java.util.List;

/**
 * live_id                           //直播ID
 * uid                               //主播uid
 * status                            //直播状态：1-正在直播；2-直播已结束
 * title                             //直播标题
 * cover                             //封面URL
 * start_time                        //开始时间
 * stop_time                         //停止时间
 * live_type                         //直播类型
 * slot_id                           //slot_id 推流服务器
 * pub_stat                          //直播发布状态 0-正常模式；1-黑名单；2-删违规
 * stream_link_addr                  //推流地址
 * stream_addr                       //拉流地址
 * share_addr                        //分享地址
 * location                          //地理位置
 * latitude                          //纬度
 * longitude                         //经度
 */
public class LiveInfoEntity<E, U> extends BaseDataEntity<E> {

    @SerializedName("live_id")
    public String liveId;
    @SerializedName("uid")
    public int uid;
    @SerializedName("status")
    public int status;
    @SerializedName("title")
    public String title;
    @SerializedName("cover")
    public String cover;
    /**
     * Times are kept as strings; Gson's String adapter also accepts a bare JSON number and stores
     * its text.
     */
    @SerializedName("start_time")
    public String startTime;
    @SerializedName("stop_time")
    public String stopTime;
    @SerializedName("live_type")
    public String liveType;
    @SerializedName("slot_id")
    public int slotId;
    @SerializedName("pub_stat")
    public int pubStat;
    @SerializedName("stream_link_addr")
    public String streamLinkAddr;
    @SerializedName("stream_addr")
    public String streamAddr;
    @SerializedName("share_addr")
    public String shareAddr;
    @SerializedName("location")
    public String location;
    /**
     * Coordinates are strings too, so a JSON value 31.2 would be stored as the text "31.2".
     */
    @SerializedName("latitude")
    public String latitude;
    @SerializedName("longitude")
    public String longitude;

    /**
     * This annotation still applies to landScape; the doc comment between them does not separate
     * it from the field.
     */
    @SerializedName("land_scape")
    /**
     * 直播是否是横屏的; 0：竖屏 ；1：横屏
     */
    public int landScape;

    /**
     * Gson can fill these generic elements only when the concrete E and U are known, for example
     * through a subclass or a TypeToken.
     */
    @SerializedName("stream_infos")
    public List<StreamInfosEntity<E, U>> streamInfos;
}
