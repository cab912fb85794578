/*
 * Declares an empty utility class with the SimpleDateFormat lint warning suppressed.
 */
package com.youzan.mobile.share.util;

import android.annotation.SuppressLint;

@SuppressLint("SimpleDateFormat")
public class DateUtil {


}
