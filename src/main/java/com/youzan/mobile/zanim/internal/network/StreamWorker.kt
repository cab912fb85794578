/*
 * Reads the connection line by line on a background thread and hands each line to every parser in
 * list order, stopping on end of stream or an I/O error. Errors reach the listener only until
 * cancel sets closed, so a deliberate shutdown is not reported as a failure.
 */
package com.youzan.mobile.zanim.internal.network

import android.util.Log
import java.io.IOException
import okio.BufferedSource

class StreamWorker(
    private val source: BufferedSource,
    private val parsers: List<Parser>,
    private var listener: StreamListener?
) : Runnable {

    interface StreamListener {
        fun onStreamError(e: IOException)
    }

    private var closed = false


    private fun reportError(e: IOException) {
        if (!closed) {
            Log.e(tag, "Stream Closed", e)
            listener?.onStreamError(e)
        }
    }

    fun cancel() {
        closed = true
        source.closeQuietly()
    }

    override fun run() {
        var go = true
        while (go) {
            try {
                // Blocks until a full line arrives; null means the peer closed the stream, which
                // is turned into an error report below.
                val line = source.readUtf8Line()
                Log.d(tag, "read = $line")
                line?.let {
                    parsers.forEach { parser ->
                        parser.onLine(it)
                    }
                } ?: kotlin.run {
                    reportError(IOException("Remote Socket Closed"))
                    go = false
                }
            } catch (e: IOException) {
                Log.e(tag, "IOException", e)
                reportError(e)
                go = false
            }

        }
        source.closeQuietly()
    }

    companion object {
        val tag: String = StreamWorker::class.java.simpleName
    }


}
