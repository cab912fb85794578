/*
 * Attaches click and long-click handlers to every bound row, passing the row's item to optional
 * listener properties. Subclasses overriding onBindViewHolder must call super to keep this.
 */
package com.youzan.mobile.zanim.frontend.notification.detail.base

import android.support.annotation.CallSuper
import android.support.v7.widget.RecyclerView
import android.view.View

import me.drakeet.multitype.ItemViewBinder

abstract class IMBaseNotificationViewBinder<T : Any, VH: RecyclerView.ViewHolder>:
        ItemViewBinder<T, VH>() {

    var onItemClickListener: ((View, T) -> Unit)? = null
    var onItemLongClickListener: ((View, T) -> Unit)? = null

    @CallSuper
    override fun onBindViewHolder(holder: VH, item: T) {
        holder.itemView.setOnClickListener {
            onItemClickListener?.invoke(it, item)
        }
        holder.itemView.setOnLongClickListener {
            onItemLongClickListener?.invoke(it, item)
            // Returning true consumes the long press, so no ordinary click follows it.
            true
        }
    }

}
