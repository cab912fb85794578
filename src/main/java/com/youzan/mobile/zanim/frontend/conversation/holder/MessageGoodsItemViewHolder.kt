/*
 * Shows a product card message: title, price line, cover image, sender avatar and send-state
 * indicators, all taken from the CONTENT_DATA map that MessageEntity parsed. bind stores the
 * entity and wires the content area for clicks. onClick then either hands the entity to the resend
 * callback or opens the card's link through an app intent. bind must run before any click, since
 * both click paths read the stored entity.
 */
package com.youzan.mobile.zanim.frontend.conversation.holder

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.squareup.picasso.Picasso
import com.youzan.mobile.zanim.Factory
import com.youzan.mobile.zanim.R
import com.youzan.mobile.zanim.frontend.conversation.entity.MessageDeliveryState
import com.youzan.mobile.zanim.frontend.conversation.entity.MessageEntity
import com.youzan.mobile.zanim.util.resolveAppIntent

class MessageGoodsItemViewHolder(itemView: View,
                                 private val resendListener: ((MessageEntity) -> Unit)?) : BaseViewHolder(itemView),
    View.OnClickListener {


    companion object {
        /**
         * Keys looked up in CONTENT_DATA; bind reads the title, cover and desc keys, and only
         * onClick reads linkKey.
         */
        val titleKey: String = "title"
        val linkKey: String = "link"
        val coverKey: String = "cover"
        val descKey: String = "desc"
    }

    private val avatarView: ImageView = itemView.findViewById(R.id.avatar)
    private val topicImageView: ImageView = itemView.findViewById(R.id.iv_topic)
    private val titleText: TextView = itemView.findViewById(R.id.tv_title)
    private val priceText: TextView = itemView.findViewById(R.id.tv_price)
    private val contentLayout: View = itemView.findViewById(R.id.layout_content)
    private val picasso: Picasso =  Factory.getInstance().picasso

    private lateinit var message: MessageEntity

    /**
     * sendStateView and stateError are nullable because a layout may lack them; stateProgress is
     * not nullable, so it must exist in every layout used with this holder.
     */
    private val sendStateView: View? = itemView.findViewById(R.id.send_state)
    private val stateProgress: View = itemView.findViewById(R.id.send_state_progress)
    private val stateError: View? = itemView.findViewById(R.id.send_warning)

    init {
        stateError?.setOnClickListener(this)
    }

    @Suppress("UNCHECKED_CAST")
    override fun bind(message: MessageEntity) {
        super.bind(message)
        this.message = message
        // The cast is unchecked at runtime, so a value that is not a map fails here, while wrong
        // value types surface only when they are read.
        val content = message.meta["CONTENT_DATA"] as Map<String, String>
        val avatar = message.message.avatar
        val deliveryState = message.deliveryState
        val title = content[titleKey]
        val topicImage = content[coverKey]
        val price = content[descKey]
        titleText.text = title
        // The desc value fills the price format string; if the key is missing, null is passed into
        // the format.
        priceText.text = itemView.context.getString(R.string.zanim_price_format, price)
        picasso.load(Uri.parse(topicImage))
                .into(topicImageView)
        contentLayout.setOnClickListener(this)
        // avatar
        if (!TextUtils.isEmpty(avatar)) {
            // Remote avatars are resized to the avatar dimension; an empty or null URL falls back
            // to the bundled default drawable.
            picasso.load(Uri.parse(avatar))
                .resizeDimen(R.dimen.message_avatar_size, R.dimen.message_avatar_size)
                .into(avatarView)
        } else {
            picasso.load(R.drawable.avatar_default)
                .into(avatarView)
        }
        if (null != sendStateView) {
            // The state area is made visible first so that a recycled row, hidden by an earlier
            // sent state, shows again; each branch then picks which child shows. For example,
            // deliveryState 0 matches neither constant and shows the progress indicator.
            sendStateView.visibility = View.VISIBLE
            when(deliveryState) {
                MessageDeliveryState.STATE_SENT -> {
                    sendStateView.visibility = View.GONE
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
        if (v === stateError) {
            resendListener?.invoke(message)
        } else if (v === contentLayout) {
            val content = message.meta["CONTENT_DATA"] as Map<String, String>
            // A missing link becomes an empty URI; if resolveAppIntent returns null, no activity
            // is started.
            val link = content[linkKey] ?: ""
            val context = v.context
            Intent(Intent.ACTION_VIEW, Uri.parse(link)).resolveAppIntent(context)?.let {
                context.startActivity(it)
            }

        }
    }
}
