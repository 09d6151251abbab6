package com.taltalia.eye.publico.widget.timescaleshaft;

import java.util.Calendar;

/**
 * A stretch of time on the time shaft: a recording (or pictures) from begin to end, or the zone
 * picked for download.
 */
public class TimeShaftRegionItem {
    private Calendar beginCalendar;
    private Calendar endCalendar;

    public TimeShaftRegionItem(Calendar beginCalendar, Calendar endCalendar) {
        this.beginCalendar = beginCalendar;
        this.endCalendar = endCalendar;
    }

    public Calendar getBeginCalendar() {
        return beginCalendar;
    }

    public void setBeginCalendar(Calendar beginCalendar) {
        this.beginCalendar = beginCalendar;
    }

    public Calendar getEndCalendar() {
        return endCalendar;
    }

    public void setEndCalendar(Calendar endCalendar) {
        this.endCalendar = endCalendar;
    }
}
