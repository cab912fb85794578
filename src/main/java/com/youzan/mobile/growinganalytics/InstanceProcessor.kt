/*
 * Callback that receives the AnalyticsAPI instance to run work against it.
 */
package com.youzan.mobile.growinganalytics

interface InstanceProcessor {
    fun process(analyticsAPI: AnalyticsAPI)
}
