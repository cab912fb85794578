/*
 * Turns an epoch-millisecond timestamp into a short label relative to the current day. Today gets
 * a time of day with a morning or afternoon prefix, yesterday gets a fixed label, and anything
 * else gets a year/month/day date.
 */
package com.youzan.mobile.zanim.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

internal object DateUtil {
    fun formatRelativeTime(mills: Long): String {
        val oriTime = Calendar.getInstance()
        val cTime = Calendar.getInstance()
        cTime.time = Date(mills)
        // Each date becomes a day count (day of year plus year times 365), so diffDays compares
        // calendar days, not 24-hour spans; 23:59 yesterday and 00:01 today differ by 1.
        val ori = oriTime.get(Calendar.DAY_OF_YEAR) +
                oriTime.get(Calendar.YEAR) * 365
        val c = cTime.get(Calendar.DAY_OF_YEAR) +
                cTime.get(Calendar.YEAR) * 365
        val diffDays = ori - c
        return when {
            // Future timestamps give a negative diffDays and fall through to the same date format
            // in the else branch.
            diffDays > 1 -> dateFormat.format(Date(mills))
            diffDays == 1 -> "昨天"
            diffDays == 0 -> {
                // HOUR is the 12-hour field paired with the AM/PM prefix, and minutes are
                // zero-padded, so 14:05 prints as 2:05 after the afternoon prefix.
                if (cTime[Calendar.AM_PM] == 0) {
                    String.format(
                        "上午%d:%02d",
                        cTime[Calendar.HOUR],
                        cTime[Calendar.MINUTE]
                    )
                } else {
                    String.format(
                        "下午%d:%02d",
                        cTime[Calendar.HOUR],
                        cTime[Calendar.MINUTE]
                    )
                }
            }
            else -> dateFormat.format(Date(mills))
        }
    }

    private var dateFormat = SimpleDateFormat("yyyy/MM/dd", Locale.CHINA)
}
