/*
 * Shows an image message: sender avatar, a thumbnail of the image loaded into a ScaleView, and
 * send-state indicators. Tapping the image hides the keyboard and then, after a short delay on the
 * main thread, opens ViewPhotoActivity with the full image URL and the thumbnail's screen
 * rectangle. Tapping the warning icon hands the entity to the resend callback. bind stores the
 * entity that both click paths read, so it must run first.
 */
package com.youzan.mobile.zanim.frontend.conversation.holder

import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.drawable.NinePatchDrawable
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import com.youzan.mobile.zanim.Factory
import com.youzan.mobile.zanim.R
import com.youzan.mobile.zanim.frontend.activity.ViewPhotoActivity
import com.youzan.mobile.zanim.frontend.conversation.entity.MessageDeliveryState
import com.youzan.mobile.zanim.frontend.conversation.entity.MessageEntity
import com.youzan.mobile.zanim.frontend.view.ScaleView
import com.youzan.mobile.zanim.util.copyToBuilder

/**
 * The paint of mask is changed in init, which affects every holder that shares the same drawable
 * instance.
 */
class MessageImageItemViewHolder(itemView: View,
                                 private val mask: NinePatchDrawable,
                                 private val resendListener: ((MessageEntity) -> Unit)?) : BaseViewHolder(itemView),
    View.OnClickListener {

    private val imageView = itemView.findViewById<ScaleView>(R.id.message_image)
    private val avatarView: ImageView = itemView.findViewById(R.id.avatar)
    private val picasso: Picasso = Factory.getInstance().picasso

    private lateinit var message: MessageEntity

    private val handler = Handler(Looper.getMainLooper())
    // delay before the photo preview is opened
    private val previewDelayMs = 100L

    private val sendStateView: View? = itemView.findViewById(R.id.send_state)
    private val stateProgress: View = itemView.findViewById(R.id.send_state_progress)
    private val stateError: View? = itemView.findViewById(R.id.send_warning)

    init {
        stateError?.setOnClickListener(this)
        // DST_IN keeps already drawn pixels only where the mask is opaque, so wherever this
        // drawable is drawn it clips what lies beneath it to the mask's shape.
        mask.paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
    }

    /**
     * Copies the view's drawFrame and shifts it down by the row's screen y, leaving x unchanged.
     * For example, a drawFrame of (10,20,110,120) in a row at screen y 300 gives (10,320,110,420).
     */
    private fun computeFrameOnScreen(view: ScaleView): Rect {
        val frame = Rect()
        frame.set(view.drawFrame)

        val locations = IntArray(2)
        itemView.getLocationOnScreen(locations)
        frame.offset(0, locations[1])
        return frame
    }

    override fun bind(message: MessageEntity ) {
        super.bind(message)
        this.message = message
        val imgUrl = message.message.content
        val avatar = message.message.avatar
        val deliveryState = message.deliveryState
        if (!TextUtils.isEmpty(avatar)) {
            picasso.load(Uri.parse(avatar))
                .resizeDimen(R.dimen.message_avatar_size, R.dimen.message_avatar_size)
                .into(avatarView)
        } else {
            picasso.load(R.drawable.avatar_default)
                .into(avatarView)
        }
        // use thumbnail if necessary
        val imgUri = if (imgUrl.startsWith("content")) {
            Uri.parse(imgUrl)
        } else {
            with(Uri.parse(imgUrl)) {
                val path = this.path
                copyToBuilder().path("$path!100x100.jpg")
                    .fragment(null)
                    .build()
            }
        }
         // The image reaches the ScaleView through Picasso's Target interface rather than through
         // a plain ImageView load.
         picasso.load(imgUri)
                .into(imageView as Target)
        imageView.setOnClickListener(this)
        if (null != sendStateView) {
            sendStateView.visibility = View.VISIBLE
            when(deliveryState) {
                MessageDeliveryState.STATE_SENT -> {
                    // INVISIBLE keeps the state area's space in the row.
                    sendStateView.visibility = View.INVISIBLE
                    stateError?.visibility = View.GONE
                }
                MessageDeliveryState.STATE_FAIL -> {
                    stateError?.visibility = View.VISIBLE
                    stateProgress.visibility = View.GONE
                }
                else -> {
                    stateError?.visibility = View.GONE
                    stateProgress.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun onClick(v: View) {
        if (v === imageView) {
            val context = v.context
            // click image, hide the soft input.
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(v.windowToken, 0)
            // The frame is measured when the runnable runs, 100 ms after the keyboard was asked to
            // hide. message is also read at that point, so the runnable uses whatever entity was
            // bound last.
            handler.postDelayed({
                val frame = computeFrameOnScreen(imageView)
                val intent = Intent(context, ViewPhotoActivity::class.java)
                // The viewer gets the full content URL, not the thumbnail URI.
                intent.putExtra("url", message.message.content)
                intent.putExtra("preview_frame", frame)
                context.startActivity(intent)
            }, previewDelayMs)
        } else if (v === stateError) {
            resendListener?.invoke(message)
        }
    }
}
