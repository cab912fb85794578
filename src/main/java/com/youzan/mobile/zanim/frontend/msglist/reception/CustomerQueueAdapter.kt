/*
 * Shows the waiting-customer queue as a MultiTypeAdapter whose items are also handed to a
 * ListAdapterHelper, so each new list is diffed against the previous one and the changes reach
 * this adapter through AdapterUpdateCallback. The attached RecyclerView is held only between
 * attach and detach.
 */
package com.youzan.mobile.zanim.frontend.msglist.reception

import android.support.v7.recyclerview.extensions.DiffCallback
import android.support.v7.recyclerview.extensions.ListAdapterConfig
import android.support.v7.recyclerview.extensions.ListAdapterHelper
import android.support.v7.widget.RecyclerView
import com.youzan.mobile.zanim.frontend.base.AdapterUpdateCallback
import me.drakeet.multitype.MultiTypeAdapter

class CustomerQueueAdapter : MultiTypeAdapter() {

    companion object {
        /**
         * Two entries count as the same row when they are equal or share a userName, so a customer
         * whose wait text changed is reported as a content change rather than a removal and an
         * insertion.
         */
        internal val diffCallback = object : DiffCallback<WaitingCustomer>() {
            override fun areItemsTheSame(oldItem: WaitingCustomer, newItem: WaitingCustomer): Boolean {
                return oldItem == newItem || oldItem.userName == newItem.userName
            }

            override fun areContentsTheSame(oldItem: WaitingCustomer, newItem: WaitingCustomer): Boolean {
                return oldItem == newItem
            }

        }
    }

    private val listHelper = ListAdapterHelper<WaitingCustomer>(AdapterUpdateCallback(this), ListAdapterConfig.Builder<WaitingCustomer>().setDiffCallback(
            diffCallback).build())

    private var recyclerView: RecyclerView? = null

    // Keeps the adapter's items and the diffing helper in sync.
    fun submitList(list: List<WaitingCustomer>) {
        setItems(list)
        listHelper.setList(list)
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
