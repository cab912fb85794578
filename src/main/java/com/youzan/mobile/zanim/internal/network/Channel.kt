/*
 * Owns one TCP connection: connect opens a socket with a 5000 ms timeout, wraps it in Okio
 * buffered streams and hands the read side to a StreamWorker running on its own single-thread
 * executor, while send writes on the caller's thread. The connected flag gates connect, send and
 * close, and each outcome is reported to the state listener as SUCCESS or FAIL. The parser list is
 * passed to the worker by reference, so parsers added after connecting also receive lines.
 */
package com.youzan.mobile.zanim.internal.network

import android.util.Log
import java.io.Closeable
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket
import java.util.ArrayList
import java.util.concurrent.Executors
import okio.BufferedSink
import okio.BufferedSource
import okio.Okio

class Channel : StreamWorker.StreamListener, Closeable {

    private lateinit var rawSocket: Socket
    private var source: BufferedSource? = null
    private var sink: BufferedSink? = null
    private lateinit var streamWorker: StreamWorker
    private var stateListener: OnConnectStateChangedListener? = null
    /**
     * Shared by reference with each StreamWorker; the order parsers are added is the order in
     * which they see each line.
     */
    private val parsers = ArrayList<Parser>()
    private var connected = false
    private val executor = Executors.newSingleThreadExecutor()

    companion object {
        val tag: String = Channel::class.java.simpleName
    }

    fun setStateListener(listener: OnConnectStateChangedListener) {
        this.stateListener = listener
    }

    fun addParser(parser: Parser) {
        parsers.add(parser)
    }


    override fun onStreamError(e: IOException) {
        Log.e(tag, "IOException", e)
        // Only reached while the worker has not been cancelled, so a read failure caused by
        // close() is not reported.
        stateListener?.onConnectStateChanged(OnConnectStateChangedListener.FAIL)
    }

    fun connect(address: String, port: Int) {
        if (!connected) {
            try {
                rawSocket = Socket()
                rawSocket.connect(InetSocketAddress(address, port), 5000)
                sink = Okio.buffer(Okio.sink(rawSocket))
                source = Okio.buffer(Okio.source(rawSocket))
                connected = true
                Log.d(tag, "Connect Success")
                stateListener?.onConnectStateChanged(OnConnectStateChangedListener.SUCCESS)
                // The worker is created only after SUCCESS is reported, so a listener reacting to
                // SUCCESS runs before any line is parsed.
                streamWorker = StreamWorker(source!!, parsers, this)
                executor.submit(streamWorker)
            } catch (e: IOException) {
                Log.e(tag, "Connect Occured IOException", e)
                sink.closeQuietly()
                source.closeQuietly()
                stateListener?.onConnectStateChanged(OnConnectStateChangedListener.FAIL)
            } catch (e: SecurityException) {
                Log.e(tag, "Connect Occured SecurityException", e)
                sink.closeQuietly()
                source.closeQuietly()
                stateListener?.onConnectStateChanged(OnConnectStateChangedListener.FAIL)
            }
        }
    }

    fun send(data: ByteArray) {
        // Sends made while disconnected are dropped silently, without a FAIL report.
        if (connected) {
            try {
                sink?.write(data)
                sink?.flush()
            } catch (e: IOException) {
                Log.e(tag, "IOException", e)
                stateListener?.onConnectStateChanged(OnConnectStateChangedListener.FAIL)
            }
        }
    }

    fun isConnected() = connected

    override fun close() {
        if (connected) {
            connected = false
            // Cancelling first marks the worker closed, so the read error caused by closing the
            // streams and socket below is not reported as FAIL.
            streamWorker.cancel()
            sink.closeQuietly()
            rawSocket.closeQuietly()
        }
    }


}
