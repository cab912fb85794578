/*
 * Draws one target notice row. It inflates item_target_notification, fills the title and time, and
 * builds the sales and member lines from format strings. The boss line shows only when it has
 * text. Read and unread rows differ in title color and background, and both are set on every bind
 * because holders are recycled.
 */
package com.youzan.mobile.zanim.frontend.notification.detail.card.target

import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.youzan.mobile.zanim.R
import com.youzan.mobile.zanim.frontend.notification.detail.base.IMBaseNotificationViewBinder
import com.youzan.mobile.zanim.frontend.notification.detail.card.TargetCardEntity

/** One target notice: title, time, the optional boss line and the sales and member figures. */
class TargetCardViewBinder : IMBaseNotificationViewBinder<TargetCardEntity, TargetCardViewBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.item_target_notification, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, item: TargetCardEntity) {
        // The base binder's own binding runs first, then this method sets every view the holder
        // owns.
        super.onBindViewHolder(holder, item)
        val context = holder.titleView.context
        holder.titleView.text = item.title
        holder.timeView.text = item.messageTimeString
        // Null or empty boss content hides the line with GONE, so it takes no space.
        holder.bossView.visibility = if (TextUtils.isEmpty(item.bossContent)) View.GONE else View.VISIBLE
        holder.bossView.text = item.bossContent
        // zanim_target_sales takes total sales then store sales; zanim_target_members takes total,
        // online and store members, in that order.
        holder.salesView.text = context.getString(R.string.zanim_target_sales, item.totalSales, item.storeSales)
        holder.membersView.text = context.getString(R.string.zanim_target_members, item.totalMembers,
                item.onlineMembers, item.storeMembers)
        // Both branches set both colors, so a recycled holder never keeps the previous row's read
        // state.
        if (item.hasRead) {
            holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.tip_color))
            holder.rootView.setBackgroundColor(ContextCompat.getColor(context, R.color.has_read_color))
        } else {
            holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.black))
            holder.rootView.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rootView: LinearLayout = itemView.findViewById(R.id.root_view)
        val titleView: TextView = itemView.findViewById(R.id.title)
        val timeView: TextView = itemView.findViewById(R.id.time)
        val bossView: TextView = itemView.findViewById(R.id.boss_content)
        val salesView: TextView = itemView.findViewById(R.id.target_sales)
        val membersView: TextView = itemView.findViewById(R.id.target_members)
    }
}
