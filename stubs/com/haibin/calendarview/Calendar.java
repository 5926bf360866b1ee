// Stand-in for haibin CalendarView (com.haibin.calendarview, not served by any registry): one
// day of the calendar (month is 1..12).
package com.haibin.calendarview;

import java.io.Serializable;

/**
 * Holds only the year, month and day, whereas the library's Calendar also carries per-day data
 * such as the lunar text and scheme, which this stub lacks.
 */
public final class Calendar implements Serializable {
    private int year;
    private int month;
    private int day;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    /** Day of the week of this date: 0 Sunday .. 6 Saturday. */
    public int getWeek() {
        return toJava().get(java.util.Calendar.DAY_OF_WEEK) - 1;
    }

    /** Local midnight at the start of this date. */
    public long getTimeInMillis() {
        return toJava().getTimeInMillis();
    }

    java.util.Calendar toJava() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day, 0, 0, 0);
        return c;
    }

    static Calendar of(java.util.Calendar c) {
        Calendar result = new Calendar();
        result.year = c.get(java.util.Calendar.YEAR);
        result.month = c.get(java.util.Calendar.MONTH) + 1;
        result.day = c.get(java.util.Calendar.DAY_OF_MONTH);
        return result;
    }

    boolean sameDay(Calendar other) {
        return other != null && year == other.year && month == other.month && day == other.day;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Calendar && sameDay((Calendar) o);
    }

    @Override
    public int hashCode() {
        return (year * 100 + month) * 100 + day;
    }

    @Override
    public String toString() {
        return String.format(java.util.Locale.ROOT, "%04d%02d%02d", year, month, day);
    }
}
