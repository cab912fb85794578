/*
 * Holds the app and device details sent with analytics data and turns them into a JSON object.
 */
package com.youzan.mobile.growinganalytics

import org.json.JSONObject

internal data class Env(
        private val appVersion: String,
        private val appChannel: String,
        private val os: String,
        private val osVersion: String,
        private val networkType: String,
        private val deviceType: String,
        private val screenWidth: Int,
        private val screenHeight: Int,
        private val ip: String

) {

    /**
     * Builds a new object on each call and stores every field under a short key (av, ac, os, osv,
     * net, dt, sw, sh, ip), with the screen sizes kept as numbers.
     */
    fun toJson(): JSONObject {
        return JSONObject().apply {
            put("av", appVersion)
            put("ac", appChannel)
            put("os", os)
            put("osv", osVersion)
            put("net", networkType)
            put("dt", deviceType)
            put("sw", screenWidth)
            put("sh", screenHeight)
            put("ip", ip)
        }
    }
}
