/*
 * Creates and fills the list rows for RefundCardEntity items. onCreateViewHolder inflates
 * item_refund_notification into a ViewHolder that finds its child views once. onBindViewHolder
 * casts back to that ViewHolder and writes the title, content, time, order number and read-state
 * colors.
 */
package com.youzan.mobile.zanim.frontend.notification.detail.card.refund

import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.youzan.mobile.zanim.R
import com.youzan.mobile.zanim.frontend.notification.detail.base.IMBaseNotificationViewBinder
import com.youzan.mobile.zanim.frontend.notification.detail.card.RefundCardEntity

class RefundViewBinder : IMBaseNotificationViewBinder<RefundCardEntity, RecyclerView.ViewHolder>() {

    protected fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
            ViewHolder(inflater.inflate(R.layout.item_refund_notification, parent, false))

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        return createViewHolder(inflater, parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: RefundCardEntity) {
        // The cast holds because this binder's onCreateViewHolder makes only this ViewHolder type.
        return bindItem(holder as ViewHolder, item)
    }

    protected fun bindItem(holder: ViewHolder, item: RefundCardEntity) {
        super.onBindViewHolder(holder, item)
        val context = holder.timeView.context
        holder.titleView.text = item.title
        holder.contentView.text = item.content
        holder.timeView.text = item.messageTimeString
        holder.orderNoView.text = item.orderNo
        // Read rows get a grey background with title and content in tip_color. Unread rows get a
        // white background, a black title and refund_content text. Each branch sets all three
        // colors because recycled holders would otherwise keep the previous item's colors.
        if (item.hasRead) {
            holder.rootView.setBackgroundColor(ContextCompat.getColor(context, R.color.grey_background))
            holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.tip_color))
            holder.contentView.setTextColor(ContextCompat.getColor(context, R.color.tip_color))
        } else {
            holder.rootView.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
            holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.black))
            holder.contentView.setTextColor(ContextCompat.getColor(context, R.color.refund_content))
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The layout must hold these ids as these view types; they are found once per holder, so
         * binding does no lookups.
         */
        val rootView: LinearLayout = itemView.findViewById(R.id.root_view)
        val titleView: TextView = itemView.findViewById(R.id.title)
        val contentView: TextView = itemView.findViewById(R.id.content)
        val timeView: TextView = itemView.findViewById(R.id.time)
        val orderNoView: TextView = itemView.findViewById(R.id.order_no)
    }
}
