/*
 * Forwards each ListUpdateCallback event unchanged to the matching range notification on a
 * RecyclerView adapter, so a list differ can drive the adapter's change animations. It is open so
 * subclasses can act before forwarding, as ConversationAdapter's callback does.
 */
package com.youzan.mobile.zanim.frontend.base

import android.support.v7.util.ListUpdateCallback
import android.support.v7.widget.RecyclerView

open class AdapterUpdateCallback(
        private val adapter: RecyclerView.Adapter<*>
) : ListUpdateCallback {

    override fun onChanged(position: Int, count: Int, payload: Any?) {
        adapter.notifyItemRangeChanged(position, count, payload)
    }

    override fun onInserted(position: Int, count: Int) {
        adapter.notifyItemRangeInserted(position, count)
    }

    override fun onMoved(fromPosition: Int, toPosition: Int) {
        adapter.notifyItemMoved(fromPosition, toPosition)
    }

    override fun onRemoved(position: Int, count: Int) {
        adapter.notifyItemRangeRemoved(position, count)
    }
}
