/*
 * Defines the real-time quality event live_stream_open as a flat record of string fields, each
 * starting as an empty string so an unset field reads as empty rather than null.
 */
package com.obronix.common.streamcomponent.track;

import com.obronix.common.baselibcomponent.util.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

@Track(isRealTime = true, md_eid = "live_stream_open", md_etype = LogType.Quality)
public class TrackLiveStreamOpen implements ProguardKeep {
    public String live_id = "";
    public String live_uid = "";
    public String live_type = "";
    public String status = "";
    /**
     * Durations and times are strings like every other field here, so numeric values must be
     * converted before they are assigned.
     */
    public String duration_ms = "";
    public String domain = "";
    public String server = "";
    public String enter = "";
    public String detail_time = "";
    public String click_to_start_duration_ms = "";
    public String open_type = "";
}
