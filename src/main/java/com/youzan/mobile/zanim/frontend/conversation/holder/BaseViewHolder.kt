/*
 * Common base for chat message rows: it binds the creation time into a shared time label and lets
 * the adapter show or hide that label per row. Subclasses call super.bind first, then fill their
 * own views.
 */
package com.youzan.mobile.zanim.frontend.conversation.holder

import android.support.v7.widget.RecyclerView
import android.text.format.DateUtils
import android.view.View
import android.widget.TextView
import com.youzan.mobile.zanim.R
import com.youzan.mobile.zanim.frontend.conversation.entity.MessageEntity

abstract class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Every subclass layout must contain R.id.layout_time and R.id.time, because these non-null
     * fields are looked up at construction.
     */
    private val timeLayout: View = itemView.findViewById(R.id.layout_time)
    private val textTime: TextView = itemView.findViewById(R.id.time)
    open fun bind(message: MessageEntity) {
        // time
        val time = message.message.createdAt
        // Times less than a day old come out relative at minute resolution; older ones show an
        // abbreviated date with the year, plus the time.
        val timeStr = DateUtils.getRelativeDateTimeString(itemView.context, time,
            DateUtils.MINUTE_IN_MILLIS,
            DateUtils.DAY_IN_MILLIS,
            DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_YEAR or DateUtils.FORMAT_ABBREV_ALL or DateUtils.FORMAT_SHOW_TIME)
        textTime.text = timeStr
    }

    open fun setTimeLayoutVisible(visible: Boolean) {
        timeLayout.visibility = if (visible) View.VISIBLE  else View.GONE
    }

}
