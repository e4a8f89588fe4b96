/*
 * Describes a live room and its streams: the host uid, room id, stream address, orientation value,
 * room type, cover, title, location and coordinates, status, share address, start and stop times,
 * stream list, link address and publish state. Each field has a public getter and setter, though
 * the fields are public as well. Coordinates and times are held as strings, so callers must parse
 * them themselves.
 */
package com.obronix.common.livesdkcomponent.entity;

import com.obronix.common.baselibcomponent.base.BaseDataEntity;

import java.util.List;

public class RoomStreamsInfoEntity<E> extends BaseDataEntity<E> {


    /**
     * 主播uid
     */
    public int uid;
    /**
     * 直播间id
     */
    public String live_id;
    /**
     * 推流地址
     */
    public String stream_addr;
    /**
     *房间视角
     */
    public int landscape;
    /**
     * 房间类型
     */
    public String live_type;

    /**
     * 封面
     */
    public String cover;
    /**
     * 标题
     */
    public String title;
    /**
     * 位置信息
     */
    public String location;
    /**
     * 经度
     */
    public String longitude;
    /**
     * 纬度
     */
    public String latitude;

    /**
     * status and pub_stat are plain ints. The class neither checks nor names their values.
     */
    public int status;
    /**
     * 分享地址
     */
    public String share_addr;
    /**
     * 创建时间
     */
    public String start_time;
    /**
     * 停播时间
     */
    public String stop_time;
    /**
     * The stream list is typed as List<Object>, so its elements come back untyped and callers must
     * cast or convert them. It stays null until set or filled from data.
     */
    public List<Object> stream_infos;
    public String stream_link_addr;
    public int pub_stat;

    /**
     * The getters return the fields as stored, with no copying or defaults. getStream_infos hands
     * back the same list instance, so changes made through it show in this entity.
     */
    public String getCover() {
        return cover;
    }

    /**
     * getLandscape returns the raw int, and the class gives no mapping from its values to
     * orientations.
     */
    public int getLandscape() {
        return landscape;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLive_id() {
        return live_id;
    }

    public String getLive_type() {
        return live_type;
    }

    public String getLocation() {
        return location;
    }

    public String getLongitude() {
        return longitude;
    }

    public int getPub_stat() {
        return pub_stat;
    }

    public String getShare_addr() {
        return share_addr;
    }

    public String getStart_time() {
        return start_time;
    }

    public int getStatus() {
        return status;
    }

    public String getStop_time() {
        return stop_time;
    }

    public String getStream_addr() {
        return stream_addr;
    }

    public List<Object> getStream_infos() {
        return stream_infos;
    }

    public String getStream_link_addr() {
        return stream_link_addr;
    }

    public String getTitle() {
        return title;
    }

    public int getUid() {
        return uid;
    }

    /**
     * The setters overwrite values without checks, so null and empty strings are accepted.
     */
    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setLandscape(int landscape) {
        this.landscape = landscape;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLive_id(String live_id) {
        this.live_id = live_id;
    }

    public void setLive_type(String live_type) {
        this.live_type = live_type;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setPub_stat(int pub_stat) {
        this.pub_stat = pub_stat;
    }

    public void setShare_addr(String share_addr) {
        this.share_addr = share_addr;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStop_time(String stop_time) {
        this.stop_time = stop_time;
    }

    public void setStream_addr(String stream_addr) {
        this.stream_addr = stream_addr;
    }

    /**
     * Stores the caller's list itself, not a copy.
     */
    public void setStream_infos(List<Object> stream_infos) {
        this.stream_infos = stream_infos;
    }

    public void setStream_link_addr(String stream_link_addr) {
        this.stream_link_addr = stream_link_addr;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
