/*
 * Fills a news-type message row with the sender avatar and the send-state indicators, after
 * BaseViewHolder.bind has run. It has no click handling.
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

class MessageNewsItemViewHolder(itemView: View) : BaseViewHolder(itemView) {
  private val avatarView: ImageView = itemView.findViewById(R.id.avatar)
  private val picasso = Factory.getInstance().picasso
  /**
   * Null when the layout lacks send_state; bind then stops after loading the avatar.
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
    // A non-empty avatar URL is loaded at the fixed avatar dimension; null or empty uses the
    // default drawable.
    if (!TextUtils.isEmpty(avatarUrl)) {
      picasso.load(Uri.parse(avatarUrl))
        .resizeDimen(R.dimen.message_avatar_size, R.dimen.message_avatar_size)
        .into(avatarView)
    } else {
      picasso.load(R.drawable.avatar_default).into(avatarView)
    }
    if (stateView == null) return
    // Made visible again on each bind because a reused holder may carry INVISIBLE from a sent
    // message.
    stateView.visibility = View.VISIBLE
    // 1: sent, 2: failed, otherwise still sending
    when (deliveryState) {
      MessageDeliveryState.STATE_SENT -> {
        // Sent messages hide the whole state group but keep its space, since INVISIBLE still takes
        // part in layout.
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
