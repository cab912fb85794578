package com.youzan.retail.common.base.utils;

import java.util.Calendar;

/**
 * The clock the app's time rules read (activity windows, time-limited discounts).
 */
public final class SystemTime {

    private SystemTime() {
    }

    public static long currentTimeMillis() {
        // Time rules read the clock through this method, so they all get their time from one
        // place.
        return System.currentTimeMillis();
    }

    /**
     * A calendar set to {@link #currentTimeMillis()}.
     */
    public static Calendar getCalendar() {
        Calendar calendar = Calendar.getInstance();
        // Set from currentTimeMillis so the calendar and the millisecond value come from the same
        // clock.
        calendar.setTimeInMillis(currentTimeMillis());
        return calendar;
    }
}
