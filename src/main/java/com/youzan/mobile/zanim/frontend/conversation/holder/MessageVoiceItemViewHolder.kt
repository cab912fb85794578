/*
 * Shows one voice message in a conversation list. bind fills in the duration, avatar and delivery
 * state from a MessageEntity, and a click either resends the message or plays its audio. The
 * duration comes from the entity's meta map. When it is missing there, AudioMetadata loads it, the
 * result is cached back into that map, and durationToWidth turns it into a bar width. Playback
 * goes through AudioPlayer, whose state callbacks swap the indicator between an animated and a
 * static drawable. bind must run before any click, because onClick reads the message that bind
 * stores.
 */
package com.youzan.mobile.zanim.frontend.conversation.holder

import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.squareup.picasso.Picasso
import com.youzan.mobile.zanim.Factory
import com.youzan.mobile.zanim.R
import com.youzan.mobile.zanim.frontend.conversation.AudioMetadata
import com.youzan.mobile.zanim.frontend.conversation.AudioPlayer
import com.youzan.mobile.zanim.frontend.conversation.entity.MessageDeliveryState
import com.youzan.mobile.zanim.frontend.conversation.entity.MessageEntity

/**
 * resend may be null, and then tapping the warning view does nothing.
 */
internal class MessageVoiceItemViewHolder(itemView: View, private val resend: ((MessageEntity) -> Unit)?) : BaseViewHolder(itemView), View.OnClickListener {
    private val avatarView: ImageView = itemView.findViewById(R.id.avatar)
    private val durationText: TextView = itemView.findViewById(R.id.tv_duration)
    private val indicatorView: ImageView = itemView.findViewById(R.id.iv_indicator)
    private val messageContentView: View = itemView.findViewById(R.id.view_message_content)
    private val voiceDurationView: View = itemView.findViewById(R.id.view_voice_duration)
    /**
     * Pixel width the duration bar reaches at a duration of 60; durationToWidth scales against it.
     */
    private val maxDurationWidth: Int = itemView.context.resources.getDimensionPixelSize(R.dimen.voice_duration_max)

    private val picasso: Picasso = Factory.getInstance().picasso
    /**
     * The cast throws if the resource is not an AnimationDrawable; this instance is started
     * whenever playback reports state 3.
     */
    private val animationDrawable: AnimationDrawable = ContextCompat.getDrawable(itemView.context, R.drawable.ic_voice_animate) as AnimationDrawable
    private val indicatorDrawable: Drawable? = ContextCompat.getDrawable(itemView.context, R.drawable.ic_voice_indicator_lv2)
    private val audioMetadata: AudioMetadata = Factory.getInstance().audioMetadata
    private val audioPlayer: AudioPlayer = Factory.getInstance().audioPlayer

    /**
     * Assigned on every bind; onClick reads it, so a click before the first bind would throw.
     */
    private lateinit var message: MessageEntity
    private val stateView: View?
    private val stateProgress: View?
    private val stateError: View?

    init {
        // Looked up as nullable views; bind skips the whole delivery-state block when send_state
        // is missing from the layout.
        stateView = itemView.findViewById(R.id.send_state)
        stateProgress = itemView.findViewById(R.id.send_state_progress)
        stateError = itemView.findViewById(R.id.send_warning)

        // Only the warning view is wired here; the content view gets its listener in bind, and
        // onClick tells the two apart by identity.
        stateError?.setOnClickListener(this)
    }


    override fun bind(message: MessageEntity) {
        super.bind(message)
        this.message = message

        val url = message.message.content
        val avatarUrl = message.message.avatar
        val state = message.deliveryState
        // A value stored under another type, such as Int, fails this safe cast and takes the
        // loading branch instead.
        val duration = message.meta["MEDIA_DURATION"] as? Long
        if (duration != null) {
            this.durationText.text = String.format("%d\"", duration)
            this.voiceDurationView.layoutParams.width = durationToWidth(duration)
            this.voiceDurationView.requestLayout()
        } else {
            // Cleared so that a recycled holder does not keep the previous message's duration text
            // while loading.
            this.durationText.text = ""
            // start loading voice metadata
            this.audioMetadata.load(this.durationText, url, cache = { d ->
                message.meta["MEDIA_DURATION"] = d
                this.voiceDurationView.layoutParams.width = durationToWidth(d)
                this.voiceDurationView.requestLayout()
            })
        }

        // isEmpty is true for null as well as "", so both cases fall back to the default avatar.
        if (!TextUtils.isEmpty(avatarUrl)) {
            this.picasso
                    .load(Uri.parse(avatarUrl))
                    .resizeDimen(R.dimen.message_avatar_size, R.dimen.message_avatar_size)
                    .into(this.avatarView)
        } else {
            this.picasso
                    .load(R.drawable.avatar_default)
                    .into(this.avatarView)
        }

        messageContentView.setOnClickListener(this)

        // When send_state exists, the branches below also assume the progress and warning views
        // exist.
        stateView?.let {
            stateView.visibility = View.VISIBLE
            when (state) {
                // sent
                MessageDeliveryState.STATE_SENT -> {
                    // Sent: the container keeps its space but is hidden, and the warning is
                    // removed.
                    stateView.visibility = View.INVISIBLE
                    stateError!!.visibility = View.GONE
                }
                // failed
                MessageDeliveryState.STATE_FAIL -> {
                    stateError!!.visibility = View.VISIBLE
                    stateProgress!!.visibility = View.GONE
                }
                else -> {
                    // Any other delivery state shows the progress view and hides the warning.
                    stateError!!.visibility = View.GONE
                    stateProgress!!.visibility = View.VISIBLE
                }
            }
        }
    }


    override fun onClick(v: View?) {
        if (v == stateError) {
            resend?.invoke(message)
        } else {
            val url = message.message.content
            // Each click registers a fresh listener that updates this holder's indicator.
            audioPlayer.playWithListener(url, object : AudioPlayer.OnStateChangedListener {
                override fun onStateChanged(state: Int) {
                    when (state) {
                        // State 3 starts the frame animation; every other state puts back the
                        // static indicator drawable.
                        3 -> {
                            indicatorView.setImageDrawable(animationDrawable)
                            animationDrawable.start()
                        }
                        else -> {
                            indicatorView.setImageDrawable(indicatorDrawable)
                        }
                    }
                }
            })
        }
    }


    /**
     * Scales the duration linearly against 60 and rounds up. With maxDurationWidth 200, a duration
     * of 7 gives 7/60*200 = 23.33, so 24 px; a duration of 60 gives exactly 200.
     */
    private fun durationToWidth(duration: Long): Int {
        return Math.ceil((1.0 * duration / 60) * maxDurationWidth).toInt()
    }
}
