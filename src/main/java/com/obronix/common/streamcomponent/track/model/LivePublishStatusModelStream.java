/*
 * Model for publish status, mixing int counters with string fields. Only fps, capturefps,
 * delaytime and multimediaSendBitrateJson start empty; every other reference field starts null.
 */
package com.obronix.common.streamcomponent.track.model;

import com.obronix.common.network.api.BaseModel;

public class LivePublishStatusModelStream extends BaseModel {
    public String streamid;
    public String domain;
    public String server_ip;
    public int bitrate;
    public String resolution;   //分辨率
    public String fps = "";        //视频帧率
    public String capturefps = ""; // 采集帧率
    public String delaytime = "";
    public int encoder;
    public int connect;
    public int timestamp;
    public String custom;
    public String stream_type;
    /**
     * Starts empty rather than null, unlike streamid, domain, custom and the other unset strings.
     */
    public String multimediaSendBitrateJson = "";
    public int exposure_value;
    public String exposure_point;
    public int optimal_status;
}
