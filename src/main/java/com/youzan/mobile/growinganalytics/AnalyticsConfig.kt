package com.youzan.mobile.growinganalytics

import android.content.Context
import javax.net.ssl.SSLSocketFactory

/**
 * Settings of the analytics library: where batches are sent, the database name and size, the batch
 * size. One instance per process.
 */
class AnalyticsConfig private constructor() {

    /** Set when the app wants TLS of its own for the endpoint. */
    @Volatile
    var sslSocketFactory: SSLSocketFactory? = null

    /**
     * Checked together with the network state before sending; null means connectivity alone
     * decides.
     */
    @Volatile
    var offlineMode: OfflineMode? = null

    @Volatile
    var channel: String = ""

    /**
     * The endpoint that receives the batches (JSON, POST). With the "standin.gateway" property set,
     * it is the stand-in server's analytics route.
     */
    fun serverUrl(): String {
        val standin = System.getProperty("standin.gateway")
        return if (standin != null) standin + "analytics/track" else "https://analytics.example/track"
    }

    fun dbName(): String = "growing_analytics.db"

    /**
     * 20 MiB: 20 * 1024 * 1024 = 20,971,520 bytes.
     */
    fun maxDbSize(): Long = 20L * 1024 * 1024

    /** Rows sent in one request; a table holding this many after an insert is sent at once. */
    fun flushBatchSize(): Int = 50

    companion object {
        @Volatile
        private var instance: AnalyticsConfig? = null

        @JvmStatic
        fun getInstance(context: Context): AnalyticsConfig {
            // Double-checked locking: the @Volatile read skips the lock once the instance is set,
            // and the second check inside stops two threads from each creating one.
            return instance ?: synchronized(this) {
                instance ?: AnalyticsConfig().also { instance = it }
            }
        }
    }
}
