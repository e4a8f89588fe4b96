/*
 * Serializable record of one page visit: its name, start and end timestamps in epoch milliseconds,
 * and the stay duration. It is printed with readable local dates.
 */
package com.quavatro.ingkee.autotrack.monitor.model;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 页面信息
 */

public class PageModel implements Serializable {
    public String pageName;
    public long startTime;
    public long endTime;
    public long stayTime;

    private String toDate(long time) {
        // Formats in the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(time);
        return sdf.format(date);
    }

    @Override
    public String toString() {
        return "CurrentPage:\t" + pageName + "\n" +
                "StartTime:\t" + toDate(startTime) + "\n" +
                "EndTime:\t" + toDate(endTime) + "\n" +
                "StayTime:\t" + stayTime / 1000.0 + " S\n";
    }
}
