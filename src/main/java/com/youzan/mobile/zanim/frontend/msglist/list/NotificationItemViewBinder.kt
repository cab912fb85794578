/*
 * Renders the notification row in a multitype RecyclerView list. The icon, background colour and
 * title are fixed, while the content, time and unread count come from each item.
 * onCreateViewHolder inflates the row, and the ViewHolder finds its views and registers itself for
 * clicks and long clicks. onBindViewHolder stores the item in the holder, so those listeners pass
 * the currently bound entity to the callbacks given to the constructor.
 */
package com.youzan.mobile.zanim.frontend.msglist.list

import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.youzan.mobile.zanim.R
import com.youzan.mobile.zanim.frontend.view.BadgeView
import com.youzan.mobile.zanim.frontend.view.round.RoundedImageView
import com.youzan.mobile.zaninput.ZanInputTextView
import me.drakeet.multitype.ItemViewBinder

internal class NotificationItemViewBinder(
    val itemClick: (MessageItemEntity) -> Unit,
    val itemLongClick: (MessageItemEntity) -> Unit
) : ItemViewBinder<MessageItemEntity, NotificationItemViewBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val rowView = inflater.inflate(R.layout.item_message_list_notification, parent, false)
        return ViewHolder(rowView)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: MessageItemEntity) {
        val context = holder.headIcon.context
        // Holders are recycled, so replacing item on every bind keeps clicks pointing at the
        // entity currently shown in this row.
        holder.item = item
        holder.headIcon.setImageResource(R.drawable.ic_notify)
        holder.headIcon.setBackgroundColor(ContextCompat.getColor(context, R.color.primaryColor))
        // Null content shows as empty text, so text from a recycled row is never left behind.
        holder.contentView.text = item.content ?: ""
        holder.titleView.text = context.getString(R.string.zanim_notification_title)
        holder.unreadBadge.badgeCount = item.unread
        holder.timeView.text = item.lastMessageTimeString
        // INVISIBLE keeps the badge's space so the layout does not shift. For example, unread 0
        // hides the badge and unread 3 shows it.
        holder.unreadBadge.visibility = if (item.unread == 0) View.INVISIBLE else View.VISIBLE
    }

    internal inner class ViewHolder constructor(
        itemView: View
    ) : RecyclerView.ViewHolder(itemView), View.OnClickListener, View.OnLongClickListener {
        /**
         * Stays null until the first bind, and until then clicks do nothing.
         */
        var item: MessageItemEntity? = null
        val headIcon: RoundedImageView = itemView.findViewById(R.id.head_icon)
        val titleView: TextView = itemView.findViewById(R.id.title)
        val contentView: ZanInputTextView = itemView.findViewById(R.id.content)
        val timeView: TextView = itemView.findViewById(R.id.time)
        val unreadBadge: BadgeView = itemView.findViewById(R.id.unread_num)

        init {
            itemView.setOnClickListener(this)
            itemView.setOnLongClickListener(this)
        }

        override fun onClick(v: View?) {

            item?.let {
                itemClick(it)
            }
        }

        override fun onLongClick(v: View?): Boolean {
            item?.let { itemLongClick(it) }
            // Returns true even when item is null, which consumes the long press so no ordinary
            // click follows it.
            return true
        }
    }
}
