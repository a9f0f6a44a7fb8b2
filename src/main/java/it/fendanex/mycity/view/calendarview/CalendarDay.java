package it.fendanex.mycity.view.calendarview;

import java.util.Date;

/** A day picked on MaterialCalendarView, at midnight. */
public class CalendarDay {

    private final Date date;

    public CalendarDay(Date date) {
        this.date = date;
    }

    public Date getDate() {
        return date;
    }
}
