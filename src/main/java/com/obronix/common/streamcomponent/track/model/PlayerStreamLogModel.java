/*
 * Model for one player log record, holding times and player_buff as longs, most other metrics as
 * ints, and text fields as strings that start null.
 */
package com.obronix.common.streamcomponent.track.model;

import com.obronix.common.network.api.BaseModel;

public class PlayerStreamLogModel extends BaseModel {
    /**
     * start, finish and player_buff are longs while the other numeric metrics are ints, so copying
     * them into narrower types can truncate.
     */
    public long start;
    public String id;
    public String server;
    public int conn;
    public String domain;
    public int buf_d;
    public int buf_t;
    public int bitrate;
    public int width;
    public int height;
    public int pz_diff;
    public int pz_buff;
    public long finish; //结束时间
    public long player_buff;
    public int status;
    public String ip;
    public String custom; // 扩展字段
    public boolean optimize; // 优化线路
    public String stream_type;
    public String enter; //  入口
    public String parameter;
}
