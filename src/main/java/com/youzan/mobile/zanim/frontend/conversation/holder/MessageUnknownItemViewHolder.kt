/*
 * Fills a row for a message type with no dedicated holder: after BaseViewHolder.bind it sets only
 * the avatar and the send-state views. There is no click handling.
 */
package com.youzan.mobile.zanim.frontend.conversation.holder

import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.youzan.mobile.zanim.Factory
import com.youzan.mobile.zanim.R
import com.youzan.mobile.zanim.frontend.conversation.entity.MessageDeliveryState
import com.youzan.mobile.zanim.frontend.conversation.entity.MessageEntity

class MessageUnknownItemViewHolder(itemView: View) : BaseViewHolder(itemView) {
  private val avatarView: ImageView = itemView.findViewById(R.id.avatar)
  private val picasso = Factory.getInstance().picasso
  /**
   * Null when the layout has no send_state; bind then returns right after the avatar is loaded.
   */
  private val stateView: View? = itemView.findViewById(R.id.send_state)
  private val stateProgressView: View = itemView.findViewById(R.id.send_state_progress)
  private val stateErrorView: View = itemView.findViewById(R.id.send_warning)
  private lateinit var message: MessageEntity

  override fun bind(message: MessageEntity) {
    super.bind(message)
    this.message = message
    val avatarUrl = message.message.avatar
    val deliveryState = message.deliveryState
    // Null or empty avatar URLs fall back to the default drawable; others load at the fixed avatar
    // size.
    if (!TextUtils.isEmpty(avatarUrl)) {
      picasso.load(Uri.parse(avatarUrl))
        .resizeDimen(R.dimen.message_avatar_size, R.dimen.message_avatar_size)
        .into(avatarView)
    } else {
      picasso.load(R.drawable.avatar_default).into(avatarView)
    }
    if (stateView == null) return
    // Restored to VISIBLE on every bind, since a recycled holder may still be INVISIBLE from a
    // sent message.
    stateView.visibility = View.VISIBLE
    // 1: sent, 2: failed, otherwise still sending
    when (deliveryState) {
      MessageDeliveryState.STATE_SENT -> {
        // Sent hides the group but keeps its layout space; the warning is removed with GONE.
        stateView.visibility = View.INVISIBLE
        stateErrorView.visibility = View.GONE
      }
      MessageDeliveryState.STATE_FAIL -> {
        stateErrorView.visibility = View.VISIBLE
        stateProgressView.visibility = View.GONE
      }
      else -> {
        stateErrorView.visibility = View.GONE
        stateProgressView.visibility = View.VISIBLE
      }
    }
  }
}
