/*
 * Diffs each submitted list against the previous one through the support library's list helper,
 * which reports changes to an update callback bound to this adapter. Inserts at the head also
 * scroll the attached RecyclerView to the top, and the view reference is held only between attach
 * and detach.
 */
package com.youzan.mobile.zanim.frontend.notification.detail.base

import android.support.v7.recyclerview.extensions.DiffCallback
import android.support.v7.recyclerview.extensions.ListAdapterConfig
import android.support.v7.recyclerview.extensions.ListAdapterHelper
import android.support.v7.widget.RecyclerView

import com.youzan.mobile.zanim.frontend.base.AdapterUpdateCallback

import me.drakeet.multitype.MultiTypeAdapter

class IMNotificationListAdapter<T>(
        diffCallback: DiffCallback<T>
) : MultiTypeAdapter() {

    private var recyclerView: RecyclerView? = null

    // Scrolls back to the top when new items arrive at the head of the list
    private val adapterUpdateCallback = object : AdapterUpdateCallback(this) {

        override fun onInserted(position: Int, count: Int) {
            // Inserts at any other position leave the scroll alone; with no view attached, the
            // null check skips the scroll.
            if (0 == position) recyclerView?.scrollToPosition(0)
            super.onInserted(position, count)
        }
    }

    private val listAdapterHelper = ListAdapterHelper<T>(adapterUpdateCallback, ListAdapterConfig.Builder<T>()
            .setDiffCallback(diffCallback)
            .build())

    fun submitList(newList: List<T>): Unit {

        // The multitype items take the new list at once, while the helper diffs it against the
        // list it held before.
        items = newList
        listAdapterHelper.setList(newList)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView?) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView?) {
        this.recyclerView = null
        super.onDetachedFromRecyclerView(recyclerView)
    }
}
