// Stand-in for haibin CalendarView (com.haibin.calendarview, not served by any registry): the
// Chinese-calendar text of a day, worked out by the served cn.6tail lunar library.
package com.haibin.calendarview;

import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;

import java.util.List;

public final class LunarCalendar {
    private LunarCalendar() {
    }

    /**
     * The solar term of the day if it has one, else its first lunar festival, else the lunar
     * month name on the first day of a lunar month ("正月"), else the lunar day ("初五").
     */
    public static String getLunarText(Calendar calendar) {
        Lunar lunar = Solar.fromYmd(calendar.getYear(), calendar.getMonth(), calendar.getDay()).getLunar();
        String jieQi = lunar.getJieQi();
        if (jieQi != null && !jieQi.isEmpty()) return jieQi;
        List<String> festivals = lunar.getFestivals();
        if (festivals != null && !festivals.isEmpty()) return festivals.get(0);
        if (lunar.getDay() == 1) return lunar.getMonthInChinese() + "月";
        return lunar.getDayInChinese();
    }
}
