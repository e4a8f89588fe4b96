/*
 * Defines the real-time quality event live_stream_playerlog as a flat record of string fields.
 * Every field starts as an empty string, so an unset field reads as empty rather than null.
 * Several names match the numeric fields of PlayerStreamLogModel.
 */
package com.obronix.common.streamcomponent.track;

import com.obronix.common.baselibcomponent.util.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

@Track(isRealTime = true, md_eid = "live_stream_playerlog", md_etype = LogType.Quality)
public class TrackLiveStreamPlayerlog implements ProguardKeep {
    public String live_id = "";
    public String live_type = "";
    public String live_uid = "";
    /**
     * bitrate, buf_d, buf_t, width, height, pz_diff, pz_buff and player_buff share names with int
     * or long fields of PlayerStreamLogModel, so values copied from that model must be turned into
     * strings first.
     */
    public String bitrate = "";
    public String buf_d = "";
    public String buf_t = "";
    public String connect = "";
    public String cip = "";
    public String domain = "";
    public String end_time = "";
    public String height = "";
    public String width = "";
    public String optimize = "";
    public String server = "";
    public String start_time = "";
    public String status = "";
    public String pz_buff = "";
    public String pz_diff = "";
    public String stream_type = "";
    public String enter = "";
    public String action = "";
    public String player_buff = "";
    public String pk_fighting = "";
    public String pk_status = "";
    public String custom = "";
}
