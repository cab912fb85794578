/*
 * Adapter for the notification list, with one row per notice type. updateList swaps in a new list
 * and redraws every row. Each bind sets the icon, texts and unread badge, and wires the row's
 * click to that row's entity through itemClick.
 */
package com.youzan.mobile.zanim.frontend.notification.main

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.youzan.mobile.zanim.R
import com.youzan.mobile.zanim.frontend.view.BadgeView

/**
 * Rows of the notification list, one per notice type: title, latest content, time and unread
 * badge; a tap hands the row to itemClick.
 */
class NotificationListAdapter(
        context: Context,
        private val itemClick: (NotificationEntity) -> Unit
) : RecyclerView.Adapter<NotificationListAdapter.ViewHolder>() {

    private val inflater = LayoutInflater.from(context)
    /**
     * Starts empty, so no rows show until updateList is called.
     */
    private var items: List<NotificationEntity> = emptyList()

    fun updateList(list: List<NotificationEntity>) {
        items = list
        // No diff is computed, so every row is rebound.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            ViewHolder(inflater.inflate(R.layout.item_message_list_notification, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.headIcon.setImageResource(R.drawable.ic_notify)
        holder.titleView.text = item.title
        holder.contentView.text = item.content
        holder.timeView.text = item.lastNotificationTimeString
        holder.unreadBadge.badgeCount = item.unread
        // INVISIBLE rather than GONE keeps the badge's space in the layout when there are no
        // unread notices.
        holder.unreadBadge.visibility = if (item.unread == 0) View.INVISIBLE else View.VISIBLE
        // The listener captures this position's item and is replaced on each bind, so a recycled
        // view reports its current entity.
        holder.itemView.setOnClickListener { itemClick(item) }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val headIcon: ImageView = itemView.findViewById(R.id.head_icon)
        val titleView: TextView = itemView.findViewById(R.id.title)
        val contentView: TextView = itemView.findViewById(R.id.content)
        val timeView: TextView = itemView.findViewById(R.id.time)
        val unreadBadge: BadgeView = itemView.findViewById(R.id.unread_num)
    }
}
