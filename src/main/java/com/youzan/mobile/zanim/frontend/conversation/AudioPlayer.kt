/*
 * Plays one audio URL at a time on its own HandlerThread and reports state changes to per-URL
 * listeners on the main thread. Public calls post messages to AudioHandler, which plays or stops
 * on the audio thread. Those steps and the MediaPlayer callbacks send state codes through
 * uiHandler with the URL in msg.obj. A state of 0 also drops that URL's listener, so a listener
 * lives from playWithListener until its audio stops, completes or is replaced.
 */
package com.youzan.mobile.zanim.frontend.conversation

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.util.Log
import java.io.IOException

class AudioPlayer(private val context: Context) : HandlerThread("Audio"),
    MediaPlayer.OnCompletionListener,
    MediaPlayer.OnErrorListener,
    MediaPlayer.OnPreparedListener {

    private val mediaPlayer = MediaPlayer()
    private val listeners = mutableMapOf<String, OnStateChangedListener>()
    /**
     * Set on the audio thread when a new source is loaded, and used as the URL of every later
     * state message until the next play.
     */
    private var currentUrl: String? = null

    private val uiHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val state = msg.arg1
            val url = msg.obj as String
            // Notification goes to the listener of the URL carried in msg.obj.
            listeners[url]?.onStateChanged(state)
            // If A is still playing when B is requested, A gets 0 and loses its listener before B
            // gets 1.
            if (state == 0) {
                listeners.remove(url)
            }
        }
    }

    private lateinit var handler: AudioHandler

    init {
        this.mediaPlayer.setOnPreparedListener(this)
        this.mediaPlayer.setOnErrorListener(this)
        this.mediaPlayer.setOnCompletionListener(this)
        // start must come before looper is read, since looper waits until the thread's looper is
        // ready.
        start()
        this.handler = AudioHandler(this.looper)
    }

    val playWhat = 0
    val stopWhat = 1

    fun playWithListener(url: String, listener: OnStateChangedListener) {
        this.listeners[url] = listener
        // handler is set in init once the looper exists, so it is ready before any call.
        val obtainMessage = this.handler.obtainMessage()
        obtainMessage.what = playWhat
        obtainMessage.obj = url
        obtainMessage.sendToTarget()
    }

    fun stopPlaying() {
        // The stop itself runs on the audio thread.
        this.handler.sendEmptyMessage(stopWhat)
    }

    interface OnStateChangedListener {
        fun onStateChanged(state: Int)

        companion object
    }

    /**
     * Calls the current URL's listener directly on the caller's thread, skipping the main-thread
     * hop and the removal on 0.
     */
    fun notifyState(state: Int) {
        val listener = listeners[currentUrl]
        listener?.onStateChanged(state)
    }

    private inner class AudioHandler(looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val what = msg.what
            when (what) {
                playWhat -> {
                    val url = msg.obj as String
                    playUrl(url)
                }
                stopWhat -> {
                    this@AudioPlayer.stopOnAudioThread()
                }
            }
        }
    }

    private fun stopOnAudioThread() {
        // Sends no 0 when nothing is playing, for instance while a source is still preparing.
        if (this.mediaPlayer.isPlaying) {
            this.mediaPlayer.stop()
            val message = uiHandler.obtainMessage()
            message.arg1 = 0
            message.obj = this.currentUrl
            message.sendToTarget()
        }
    }

    private fun playUrl(url: String) {
        try {
            if (this.mediaPlayer.isPlaying) {
                val message = uiHandler.obtainMessage()
                message.arg1 = 0
                message.obj = this.currentUrl
                message.sendToTarget()
                this.mediaPlayer.stop()
            }
            val parse = Uri.parse(url)
            // reset returns the player to idle from whatever state it is in, which setDataSource
            // requires.
            this.mediaPlayer.reset()
            this.mediaPlayer.setDataSource(context, parse)
            this.currentUrl = url
            // prepareAsync returns at once, and onPrepared later starts playback and sends 3, so
            // listeners see 1 and then 3.
            this.mediaPlayer.prepareAsync()
            val message = uiHandler.obtainMessage()
            message.arg1 = 1
            message.obj = this.currentUrl
            message.sendToTarget()
        } catch (e: IOException) {
            Log.e(TAG, e.message, e)
        }

    }

    override fun onCompletion(mp: MediaPlayer) {
        mp.stop()
        val message = uiHandler.obtainMessage()
        message.arg1 = 0
        message.obj = this.currentUrl
        message.sendToTarget()
    }

    override fun onError(mp: MediaPlayer, what: Int, extra: Int): Boolean {
        // Returning false makes MediaPlayer call onCompletion, which reports 0 for the current
        // URL.
        return false
    }

    override fun onPrepared(mp: MediaPlayer) {
        mp.start()
        val message = uiHandler.obtainMessage()
        message.arg1 = 3
        message.obj = this.currentUrl
        message.sendToTarget()
    }

    companion object {
        val TAG: String? = AudioPlayer::class.java.simpleName
    }
}
