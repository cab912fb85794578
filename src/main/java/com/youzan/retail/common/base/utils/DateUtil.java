/*
 * Builds the start and end times of days in the default time zone, parses and formats dates with
 * China-locale patterns, and turns timestamps into relative day labels or dates with a weekday.
 * Timestamps given as numbers or text are read as seconds or milliseconds by digit count: 10
 * digits are seconds, 13 are milliseconds, and other lengths are discarded.
 */
package com.youzan.retail.common.base.utils;

import android.text.TextUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtil {
    @Retention(RetentionPolicy.SOURCE)
    public @interface DATE_FORMAT {
    }

    public static class DateTime {
        @Retention(RetentionPolicy.SOURCE)
        public @interface DateTimeType {
        }
    }

    /**
     * 获取几天前的时间戳，并对齐到当天开始时间
     * @param daysAgo 例如，值为7表示7天前
     */
    public static long getStartOfDayDaysAgo(int daysAgo) {
        // A negative daysAgo gives a day in the future.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, -daysAgo);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Returns 0 when the text does not match the pattern, so 0 also stands for a failed parse.
     */
    public static long parseDateMillis(String dateStr, String format){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.CHINA);
        long millis = 0;
        try {
            millis = simpleDateFormat.parse(dateStr).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return millis;
    }

    public static String getTimestampForFileName() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA);
        Date date = new Date(System.currentTimeMillis());
        return simpleDateFormat.format(date);
    }

    public static String formatRelativeTimestamp(long timestamp) {
        long millis = normalizeToMillis(timestamp);
        if (millis == 0) {
            return "";
        }
        return formatRelativeDate(new Date(millis));
    }

    /**
     * An input that is not 10 or 13 digits long becomes 0, so it formats as the epoch start in
     * local time rather than as empty text.
     */
    public static String formatTimestampMillis(long timestamp, String format) {
        long millis = normalizeToMillis(timestamp);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.CHINA);
        return simpleDateFormat.format(new Date(millis));
    }

    public static String formatRelativeTimestampStr(String timestamp) {
        long millis = parseTimestampToMillis(timestamp);
        if (millis == 0) {
            return "";
        }
        return formatRelativeDate(new Date(millis));
    }

    /**
     * Adding the zone offset to both times before the integer division by 86400000 (milliseconds
     * per day) makes the difference count local calendar days. For example, a date at 23:00
     * yesterday seen at 01:00 today gives 1, the yesterday label. Differences of 0, 1 and 2 map to
     * the three fixed labels, 3 or more to the full date, and a future day to empty text.
     */
    public static String formatRelativeDate(Date date) {
        if (date == null) {
            return "";
        }
        String dateStr = "";
        long dayTime = date.getTime() + TimeZone.getDefault().getOffset(date.getTime());
        long currentTime = new Date().getTime();
        currentTime += TimeZone.getDefault().getOffset(currentTime);
        long interval = currentTime / 86400000 - dayTime / 86400000;
        int diff = (int) interval;
        switch (diff) {
            case 0:
                dateStr = "今天";
                break;
            case 1:
                dateStr = "昨天";
                break;
            case 2:
                dateStr = "前天";
                break;
            default:
                if (diff >= 3) {
                    dateStr = formatTimestampMillis(date.getTime(), "yyyy年MM月dd日");
                }
        }
        return dateStr;
    }

    public static Date addDays(Date date, int amount) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DATE, amount);
        return calendar.getTime();
    }

    /**
     * 获取昨天结束的时间(23:59:59.999)，单位毫秒
     */
    public static long getEndOfYesterday() {
        // Stepping DAY_OF_MONTH back by one rolls over month and year boundaries, so on the first
        // of a month this gives the last day of the previous month.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        return calendar.getTimeInMillis();
    }

    public static long toMillis(long timestamp) {
        return normalizeToMillis(timestamp);
    }

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, since that field runs from 1 for Sunday to 7 for
     * Saturday.
     */
    private static final String[] WEEKDAY_NAMES = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /**
     * The weekday name is appended right after the formatted text with no separator, so the
     * pattern must supply any space.
     */
    public static String formatWithWeekday(long timestamp, String fmt) {
        long millis = normalizeToMillis(timestamp);
        SimpleDateFormat sdf = new SimpleDateFormat(fmt, Locale.CHINA);
        Date date = new Date(millis);
        String dateStr = sdf.format(date);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int idx = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (idx < 0) idx = 0;
        String weekday = WEEKDAY_NAMES[idx];
        return dateStr + weekday;
    }

    /**
     * A single character gets a leading zero ("5" gives "05"), null or empty gives "00", and
     * longer values are returned unchanged.
     */
    public static String padTwoDigits(String value) {
        if (!TextUtils.isEmpty(value)) {
            if (value.length() == 1) {
                value = "0" + value;
            }
        } else {
            value = "00";
        }
        return value;
    }

    public static String formatTimestampString(String timestamp, String fmt) {
        long millis = parseTimestampToMillis(timestamp);
        if (millis == 0) {
            return "";
        }
        return formatTimestampMillis(millis, fmt);
    }

    public static long getStartOfToday() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * The end is taken in the default time zone, on the calendar day that contains the given
     * millisecond value.
     */
    public static long getEndOfDay(long day) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(day);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        return calendar.getTimeInMillis();
    }

    /**
     * Applies the same length rule as normalizeToMillis, but to the text, appending "000" to
     * seconds. Other lengths are blanked before StringUtil.toLong, and callers treat a 0 result as
     * no time.
     */
    private static long parseTimestampToMillis(String timestamp) {
        if (StringUtil.isEmpty(timestamp)) {
            return 0;
        }
        int len = timestamp.length();
        if (len == 10) {
            timestamp = timestamp + "000";
        } else if (len != 13) {
            timestamp = "";
        }
        return StringUtil.toLong(timestamp);
    }

    /**
     * 获取今天结束的时间(23:59:59.999)，单位毫秒
     */
    public static long getEndOfToday() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        return calendar.getTimeInMillis();
    }

    /**
     * 将时间戳规范化为毫秒
     * 兼容10位（秒）和13位（毫秒）的传参方式
     */
    private static long normalizeToMillis(long timestamp) {
        // The length of the decimal text decides the unit: 1234567890 has 10 digits and becomes
        // 1234567890000; a minus sign counts toward the length.
        int len = String.valueOf(timestamp).length();
        if (len == 10) {
            timestamp = timestamp * 1000L;
        } else if (len != 13) {
            timestamp = 0;
        }
        return timestamp;
    }

}
