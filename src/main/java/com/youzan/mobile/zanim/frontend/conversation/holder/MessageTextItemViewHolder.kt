/*
 * Binds a text message row and offers a resend action. bind renders the content as HTML with
 * clickable links, shows an optional tips line, loads the avatar and maps the delivery state onto
 * the progress and warning views. Tapping the warning view hands the most recently bound message
 * to resendCallback. That callback may be null, and then a tap does nothing.
 */
package com.youzan.mobile.zanim.frontend.conversation.holder

import android.net.Uri
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.youzan.mobile.zanim.Factory
import com.youzan.mobile.zanim.R
import com.youzan.mobile.zanim.frontend.conversation.entity.MessageDeliveryState
import com.youzan.mobile.zanim.frontend.conversation.entity.MessageEntity
import com.youzan.mobile.zanim.internal.URLMovementMethod

/**
 * resendCallback is invoked with the bound MessageEntity when the failure indicator is tapped.
 */
class MessageTextItemViewHolder(itemView: View, private val resendCallback: ((MessageEntity) -> Unit)?) : BaseViewHolder(itemView), View.OnClickListener {
  private val picasso = Factory.getInstance().picasso
  private val contentText: TextView = itemView.findViewById(R.id.message_text)
  private val avatarView: ImageView = itemView.findViewById(R.id.avatar)
  private val tipsText: TextView = itemView.findViewById(R.id.tv_tips)
  private val tipsContainer: View? = itemView.findViewById(R.id.view_tips_container)
  private val stateView: View? = itemView.findViewById(R.id.send_state)
  private val stateProgressView: View = itemView.findViewById(R.id.send_state_progress)
  private val stateErrorView: View = itemView.findViewById(R.id.send_warning)
  /**
   * Set by bind; onClick reads it, so a warning tap before the first bind would throw.
   */
  private lateinit var message: MessageEntity

  init {
    stateErrorView.setOnClickListener(this)
  }

  override fun bind(message: MessageEntity) {
    super.bind(message)
    this.message = message
    // Html.fromHtml turns markup in the content into a styled Spanned, so tags are rendered rather
    // than shown literally.
    val content = Html.fromHtml(message.message.content)
    val avatarUrl = message.message.avatar
    val tipsContent = message.message.tips
    val deliveryState = message.deliveryState
    contentText.text = content
    // Without a movement method, link spans in the Spanned would not respond to taps.
    contentText.movementMethod = URLMovementMethod.getInstance()
    if (tipsContainer != null) {
      // A value of 0 means the message has no reply text resource.
      val replyTextResId = message.getReplyTextResId()
      // The tips row is hidden only when both the tips text and the reply resource are absent.
      if (TextUtils.isEmpty(tipsContent) && replyTextResId == 0) {
        tipsContainer.visibility = View.GONE
      } else {
        tipsContainer.visibility = View.VISIBLE
        // Shows the reply resource when one is set, otherwise the tips text.
        if (replyTextResId != 0) tipsText.setText(replyTextResId) else tipsText.text = tipsContent
      }
    }
    if (!TextUtils.isEmpty(avatarUrl)) {
      picasso.load(Uri.parse(avatarUrl))
        .resizeDimen(R.dimen.message_avatar_size, R.dimen.message_avatar_size)
        .into(avatarView)
    } else {
      picasso.load(R.drawable.avatar_default).into(avatarView)
    }
    // Layouts without send_state skip all delivery-state handling.
    if (stateView == null) return
    stateView.visibility = View.VISIBLE
    // 1: sent, 2: failed, otherwise still sending
    when (deliveryState) {
      MessageDeliveryState.STATE_SENT -> {
        // INVISIBLE keeps the indicator's space, whereas the warning view is removed with GONE.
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

  override fun onClick(v: View) {
    // Identity comparison: only the warning view triggers a resend, and the callback gets the
    // message from the last bind.
    if (v === stateErrorView) {
      resendCallback?.invoke(this@MessageTextItemViewHolder.message)
    }
  }
}
