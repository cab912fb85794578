/*
 * Declares the network side: posting a JSON body to a URL, optionally with an SSL socket factory,
 * and checking offline mode.
 */
package com.youzan.mobile.growinganalytics

import android.content.Context
import javax.net.ssl.SSLSocketFactory
import okhttp3.Response
import org.json.JSONObject

internal interface IRemoteService {

    fun sendRequest(url: String, body: JSONObject, sslSocketFactory: SSLSocketFactory?): Response?
    fun checkOfflineMode(context: Context, offlineMode: OfflineMode?): Boolean
}
