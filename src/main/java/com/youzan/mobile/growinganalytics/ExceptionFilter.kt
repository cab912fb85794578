/*
 * Decides for each throwable whether a crash is reported to analytics.
 */
package com.youzan.mobile.growinganalytics

internal interface ExceptionFilter {
    fun shouldReport(throwable: Throwable?): Boolean
}
