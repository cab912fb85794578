/*
 * Posts an analytics batch as a JSON POST over OkHttp, and decides whether sending should wait
 * because the app is offline. sendRequest builds a per-call client from one shared base client, so
 * the timeouts carry over and an app-supplied SSLSocketFactory applies only to that call.
 * checkOfflineMode asks the app's OfflineMode first, then the system connectivity service.
 */
package com.youzan.mobile.growinganalytics

import android.content.Context
import android.net.ConnectivityManager
import java.io.IOException
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLSocketFactory
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import org.json.JSONObject

/**
 * Sends a batch as a JSON POST through OkHttp.
 */
internal class RemoteService : IRemoteService {

    /**
     * Connect and read each time out after 10 seconds, and clients derived through newBuilder keep
     * both values.
     */
    private val client: OkHttpClient = OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build()

    override fun sendRequest(url: String, body: JSONObject, sslSocketFactory: SSLSocketFactory?): Response? {
        // newBuilder produces a separate client, so setting a socket factory here leaves the
        // shared client unchanged.
        val builder = client.newBuilder()
        if (sslSocketFactory != null) {
            @Suppress("DEPRECATION")
            builder.sslSocketFactory(sslSocketFactory)
        }
        val request = Request.Builder()
                .url(url)
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString()))
                .build()
        // An IOException returns null instead of throwing. An HTTP error status still returns its
        // Response, so callers must check both cases.
        return try {
            builder.build().newCall(request).execute()
        } catch (e: IOException) {
            null
        }
    }

    /**
     * Offline when the app's OfflineMode says so, or when no network is connected.
     */
    override fun checkOfflineMode(context: Context, offlineMode: OfflineMode?): Boolean {
        if (offlineMode != null && offlineMode.isOffline()) {
            return true
        }
        // Without a ConnectivityManager the network counts as available, so only OfflineMode can
        // report offline.
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        @Suppress("DEPRECATION")
        val info = manager.activeNetworkInfo
        @Suppress("DEPRECATION")
        return info == null || !info.isConnected
    }
}
