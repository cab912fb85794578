/*
 * Inflates and fills the rows for NormalCardEntity items in the notification list.
 * onCreateViewHolder builds a ViewHolder that finds the row's child views once. onBindViewHolder
 * casts back to that ViewHolder and writes the title, content, time and read-state colors into it.
 */
package com.youzan.mobile.zanim.frontend.notification.detail.card.normal

import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.youzan.mobile.zanim.R
import com.youzan.mobile.zanim.frontend.notification.detail.base.IMBaseNotificationViewBinder
import com.youzan.mobile.zanim.frontend.notification.detail.card.NormalCardEntity

internal class NormalCardViewBinder:IMBaseNotificationViewBinder<NormalCardEntity, RecyclerView.ViewHolder>() {

    protected fun createViewHolder(inflater:LayoutInflater, parent:ViewGroup): ViewHolder =
            ViewHolder(inflater.inflate(R.layout.item_normal_notification, parent, false))

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        return createViewHolder(inflater, parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: NormalCardEntity) {
        // The cast holds because this binder's onCreateViewHolder creates only this ViewHolder
        // type.
        bindItem(holder as ViewHolder, item)
    }

    protected fun bindItem(holder:ViewHolder, item: NormalCardEntity) {
        super.onBindViewHolder(holder, item)
        val context = holder.timeView.context
        holder.titleView.text = item.title
        holder.contentView.text = item.content
        holder.timeView.text = item.messageTimeString
        // A null hasRead is treated as unread. Both branches set every color because recycled
        // holders would otherwise keep the colors of the item they showed before.
        if (item.hasRead?:false) {
            holder.rootView.setBackgroundColor(ContextCompat.getColor(context, R.color.grey_background))
            holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.tip_color))
        } else {
            holder.rootView.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
            holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.black))
        }
    }

    class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        /**
         * The item_normal_notification layout must contain these ids with these view types; the
         * lookups run once per holder, not on each bind.
         */
        val rootView: LinearLayout = itemView.findViewById(R.id.root_view)
        val titleView: TextView = itemView.findViewById(R.id.title)
        val contentView: TextView = itemView.findViewById(R.id.content)
        val timeView: TextView = itemView.findViewById(R.id.time)
    }

}
