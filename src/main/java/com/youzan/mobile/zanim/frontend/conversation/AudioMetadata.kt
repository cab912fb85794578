/*
 * Reads audio durations on one background thread and shows them in TextViews. load queues a
 * request, and the thread prepares a MediaPlayer on its URL, reads the duration and hands it to
 * the main-thread handler. That handler passes whole seconds to the callback and writes them into
 * the view. A weak map from each view to its latest request cancels the older one when a view is
 * reused, and destroy ends the loop.
 */
package com.youzan.mobile.zanim.frontend.conversation

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.widget.TextView
import java.io.IOException
import java.util.WeakHashMap
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

class AudioMetadata(private val context: Context) : Thread("AudioMetadata") {

    private val actionQueue = LinkedBlockingQueue<Action>()
    /**
     * Keys are TextViews held weakly, so a discarded view does not keep its entry alive.
     */
    private val pendingActions = WeakHashMap<Any, Action>()
    private val uiHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val result = msg.obj as Result
            val duration = result.duration
            val tv = result.action.target
            val action = result.action.callback
            val durationSeconds = TimeUnit.MILLISECONDS.toSeconds(duration)
            action(durationSeconds)
            // toSeconds truncates, so 4900 ms becomes 4 and the view shows 4".
            tv.text = String.format("%d\"", durationSeconds)
        }
    }

    private var running = true

    init {
        start()
    }

    fun load(tv: TextView, url: String, cache: (Long) -> Unit) {
        val action = Action(tv, url, cache)
        enqueue(action)
    }

    private fun enqueue(action: Action) {
        val target = action.target
        // Actions compare by identity, so every new load cancels and replaces the previous one for
        // the same view. The old action stays in the queue but is skipped when taken.
        if (this.pendingActions[target] != action) {
            this.cancelPending(target)
            this.pendingActions[target] = action
        }
        this.actionQueue.offer(action)
    }

    private fun cancelPending(o: Any) {
        this.pendingActions.remove(o)?.cancel()
    }

    fun destroy() {
        this.running = false
        // interrupt wakes a blocked take. The InterruptedException is swallowed, and the loop then
        // sees running is false and exits.
        interrupt()
    }

    private lateinit var mediaPlayer: MediaPlayer

    override fun run() {
        super.run()
        mediaPlayer = MediaPlayer()
        while (running) {
            try {
                val action = this.actionQueue.take()
                if (!action.isCancelled) {
                    val parse = Uri.parse(action.url)
                    mediaPlayer.reset()
                    mediaPlayer.setDataSource(this.context, parse)
                    mediaPlayer.prepare()
                    val duration = mediaPlayer.duration.toLong()
                    val result = Result(action, duration)
                    val message = uiHandler.obtainMessage()
                    message.obj = result
                    message.sendToTarget()
                    pendingActions.remove(action.target)
                }
            } catch (e: InterruptedException) {
                // it's ok
            } catch (e: IOException) {
                // On a load failure nothing is sent, so the view keeps its old text and the thread
                // moves on to the next action.
                Log.e(TAG, e.message, e)
            }
        }
        mediaPlayer.reset()
    }

    class Action(val target: TextView, val url: String, val callback: (Long) -> Unit) {
        var isCancelled = false
            private set

        fun cancel() {
            this.isCancelled = true
        }
    }

    data class Result(val action: Action, val duration: Long)

    companion object {
        val TAG: String? = AudioMetadata::class.java.simpleName
    }
}
