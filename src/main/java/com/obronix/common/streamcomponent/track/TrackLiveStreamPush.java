/*
 * Defines the real-time quality event live_stream_push as a flat record of string fields, each
 * starting empty so an unset field reads as empty rather than null. Most names match fields of
 * LivePublishStatusModelStream.
 */
package com.obronix.common.streamcomponent.track;

import com.obronix.common.baselibcomponent.util.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

@Track(isRealTime = true, md_eid = "live_stream_push", md_etype = LogType.Quality)
public class TrackLiveStreamPush implements ProguardKeep {
    public String live_id = "";
    public String timestamp = "";
    public String bitrate = "";
    public String encoder = "";
    public String connect = "";
    public String stream_type = "";
    public String server_ip = "";
    public String domain = "";
    public String resolution = "";
    public String fps = "";
    public String delaytime = "";
    public String capturefps = "";
    /**
     * These two are named expos_ here but exposure_ in LivePublishStatusModelStream, so any
     * copying between them has to pair the names by hand.
     */
    public String expos_value = "";
    public String expos_point = "";
    public String pk_fighting = "";
    public String pk_status = "";
    public String beauty_mode = "";
    public String auto_exposure = "";
    public String custom = "";
}
