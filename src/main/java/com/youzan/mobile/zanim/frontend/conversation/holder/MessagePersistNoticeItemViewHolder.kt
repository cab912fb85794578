/*
 * Shows a persisted notice as one text line: its creation time, a space, then its content. It
 * skips BaseViewHolder.bind and ignores time-layout visibility requests.
 */
package com.youzan.mobile.zanim.frontend.conversation.holder

import android.view.View
import android.widget.TextView
import com.youzan.mobile.zanim.R
import com.youzan.mobile.zanim.frontend.conversation.entity.MessageEntity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class MessagePersistNoticeItemViewHolder(itemView: View) :
    BaseViewHolder(itemView) {
  private val contentText: TextView = itemView.findViewById(R.id.view_message_content)
  private lateinit var message: MessageEntity

  override fun bind(message: MessageEntity) {
    this.message = message
    val content = message.message.content
    // Passed to Date(long), so it is taken as milliseconds since the epoch.
    val time = message.message.createdAt
    val text = String.format(
        "%s %s",
        dateFormat.format(Date(time)),
        content
    )
    contentText.text = text
  }

  /**
   * Deliberately a no-op, so no separate time layout is shown for this row type.
   */
  override fun setTimeLayoutVisible(visible: Boolean) = Unit

  companion object {
    /**
     * "hh" is the 12-hour field with no am/pm marker, so 14:05 and 02:05 both print as 02:05.
     */
    val dateFormat = SimpleDateFormat("yyyy/MM/dd hh:mm:ss", Locale.CHINA)
  }
}
