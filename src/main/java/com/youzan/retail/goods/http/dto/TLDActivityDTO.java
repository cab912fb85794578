/*
 * Holds one activity record read by Gson, plus a nested PeriodBean that decides whether the
 * activity's recurring window is open now. PeriodBean.available() reads the current time once from
 * SystemTime.getCalendar() and filters by day of month or day of week according to type. It then
 * passes hour, minute and second to isTimeAvailable, which parses both entries of times through
 * getTimeField and compares seconds since midnight. Wrongly sized times, unparsable numbers and
 * unknown types each end in a logged false, not an exception.
 */
package com.youzan.retail.goods.http.dto;

import android.support.annotation.Keep;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.annotations.SerializedName;
import com.youzan.retail.common.base.utils.SystemTime;

import java.util.Calendar;
import java.util.List;

@Keep
public class TLDActivityDTO {

    @SerializedName("kdt_id")
    private long kdtId;
    private String   desc;

    private long   end_at;
    // activity id
    private long   id;
    private String name;
    /**
     * Left null when the response has no period, so callers must check it before calling
     * available().
     */
    private PeriodBean period;

    private long start_at;
    /**
     * 活动状态
     */
    private int  state;

    /**
     * 活动最后修改时间
     */
    private long updated_at;

    public long getCreated_at() {
        return created_at;
    }

    /**
     * 活动创建时间
     */
    private long created_at;

    public String getDesc() {
        return desc;
    }

    public long getEnd_at() {
        return end_at;
    }

    public long getId() {
        return id;
    }

    public long getKdtId() {
        return kdtId;
    }

    public String getName() {
        return name;
    }

    public PeriodBean getPeriod() {
        return period;
    }

    public long getStart_at() {
        return start_at;
    }

    public int getState() {
        return state;
    }

    public long getUpdated_at() {
        return updated_at;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setEnd_at(long end_at) {
        this.end_at = end_at;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setKdtId(long kdtId) {
        this.kdtId = kdtId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPeriod(PeriodBean period) {
        this.period = period;
    }

    public void setStart_at(long start_at) {
        this.start_at = start_at;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setUpdated_at(long updated_at) {
        this.updated_at = updated_at;
    }

    @Keep
    public static class PeriodBean {
        private static final String TAG                = "TimeLimitedPeriod";
        /**
         * These codes are matched against type in available(); any other value makes available()
         * return false.
         */
        private static final int    TYPE_DAILY         = 0;
        private static final int    TYPE_MONTHLY = 1;
        private static final int    TYPE_WEEKLY        = 2;
        /**
         * 0-日限时达; 1-月限时达; 2-周限时达
         */
        private int       type;
        /**
         * 月限时达：每月的日期；周限时达：0：周日；1：周一；...6：周六
         */
        private List<Integer> days;
        /**
         * 开始与结束时间，例如 ["10:01:20","13:01:20"]
         */
        private List<String>  times;


        /**
         * Returns one numeric part of an "H:M:S" string; the Calendar constants only select which
         * part and carry no Calendar meaning here. For example, "10:30" yields 10 for HOUR, 30 for
         * MINUTE, and 0 for SECOND, because the missing third part is caught as an index error. A
         * null or empty string, a non-numeric part, or another field constant throws
         * NumberFormatException, which isTimeAvailable catches.
         */
        private static int getTimeField(String time, int field) throws NumberFormatException {
            if (TextUtils.isEmpty(time)) {
                throw new NumberFormatException("illegal time: " + time);
            }
            String[] fields = time.split(":");
            int result;
            switch (field) {
                case Calendar.HOUR:
                    // hour
                    result = Integer.parseInt(fields[0]);
                    break;
                case Calendar.MINUTE:
                    // min
                    try {
                        result = Integer.parseInt(fields[1]);
                    } catch (IndexOutOfBoundsException e) {
                        // if min not exists, equivalent to zero(0)
                        result = 0;
                    }
                    break;
                case Calendar.SECOND:
                    // sec
                    try {
                        result = Integer.parseInt(fields[2]);
                    } catch (IndexOutOfBoundsException e) {
                        // if second not exist, equivalent to zero(0)
                        result = 0;
                    }
                    break;
                default:
                    throw new NumberFormatException("unsupported field:" + field);
            }
            return result;
        }

        /**
         * 时间判断，必须保证时间的数据结构：@{code times}的@{code size == 2}
         * e.g. ["12:00:00","18:00:00"]
         *
         *
         * @return true: 在时间段内; false: 在时间段外
         */
        private boolean isTimeAvailable(int hour, int minute, int second) {
            boolean result;
            // 当不满足数据的数据结构时，返回false
            if (times == null || times.size() != 2) {
                // The RuntimeException is only handed to the log so the entry carries a stack
                // trace of the caller; nothing is thrown.
                Log.e(TAG, "error times: " + times, new RuntimeException());
                return false;
            }

            // 如果在日期范围内，判断时间限制
            long seconds = hour * 60 * 60 + minute * 60 + second;
            try {
                // 开始时间
                int hourStart = getTimeField(times.get(0), Calendar.HOUR);
                int minuteStart = getTimeField(times.get(0), Calendar.MINUTE);
                int secondStart = getTimeField(times.get(0), Calendar.SECOND);
                long secondsStart = (hourStart * 60 * 60) + (minuteStart * 60) + secondStart;
                // end time
                int hourEnd = getTimeField(times.get(1), Calendar.HOUR);
                int minuteEnd = getTimeField(times.get(1), Calendar.MINUTE);
                int secondEnd = getTimeField(times.get(1), Calendar.SECOND);
                long secondsEnd = (hourEnd * 60 * 60) + (minuteEnd * 60) + secondEnd;
                // Both bounds are inclusive. With ["10:00:00","13:30:00"] the bounds are 36000 and
                // 48600, so 12:00:00 (43200) is inside and 13:30:01 (48601) is not. A start later
                // than the end matches no time.
                result = (secondsStart <= seconds) && (secondsEnd >= seconds);
            } catch (NumberFormatException e) {
                // A bad number in either bound closes the window instead of letting the exception
                // leave available().
                Log.e(TAG, "failed to parse time", e);
                // 当无法识别时间时，时间限制无效果
                result = false;
            }
            return result;
        }

        /**
         * @return true :在限时达活动内 false:在限时达活动外
         */
        public boolean available() {
            // 当前时间
            Calendar calendar = SystemTime.getCalendar();
            // All three fields come from one Calendar, so they describe the same instant.
            // HOUR_OF_DAY gives 0 to 23, matching 24-hour strings such as "18:00:00".
            int second = calendar.get(Calendar.SECOND);
            int minute = calendar.get(Calendar.MINUTE);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            boolean result;
            switch (type) {
                case TYPE_MONTHLY:
                    // 进行判断的 DAY_OF_MONTH
                    int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
                    // With days [1,15], only the 1st and 15th can pass. A null days list fails at
                    // once and, by short-circuit, skips the time check.
                    result = ((days != null && days.contains(dayOfMonth)) && isTimeAvailable(hour, minute, second));
                    break;
                case TYPE_WEEKLY:
                    // 进行判断的 1：周日；2：周一；...7：周六;
                    // 从0开始；0：周日；1：周一；...6：周六
                    int week = calendar.get(Calendar.DAY_OF_WEEK) - 1;
                    result = ((days != null && days.contains(week)) && isTimeAvailable(hour, minute, second));
                    break;
                case TYPE_DAILY:
                    // 没有日期限制，只判断时间是否在指定范围内
                    // 判断时间是否合法
                    result = isTimeAvailable(hour, minute, second);
                    break;
                default:
                    // An unknown type code is logged with a stack trace and treated as outside the
                    // activity.
                    Log.e(TAG, "unknown type: " + type, new RuntimeException());
                    result = false;
                    break;
            }

            return result;
        }

        public List<Integer> getDays() {
            return days;
        }

        public List<String> getTimes() {
            return times;
        }

        public int getType() {
            return type;
        }

        public void setDays(List<Integer> days) {
            this.days = days;
        }

        public void setTimes(List<String> times) {
            this.times = times;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
