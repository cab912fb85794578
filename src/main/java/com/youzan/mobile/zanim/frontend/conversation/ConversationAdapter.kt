/*
 * Shows conversation messages through a MultiTypeAdapter whose rows come from a ListAdapterHelper.
 * submitList hands a new list to the helper, which diffs it against the current one using
 * diffCallback and reports the changes to UpdateCallback. That callback copies the helper's list
 * into items before each notification and scrolls to the last row after an insert at the end. The
 * RecyclerView is held only between attach and detach.
 */
package com.youzan.mobile.zanim.frontend.conversation

import android.support.v7.recyclerview.extensions.DiffCallback
import android.support.v7.recyclerview.extensions.ListAdapterConfig
import android.support.v7.recyclerview.extensions.ListAdapterHelper
import android.support.v7.widget.RecyclerView
import com.youzan.mobile.zanim.frontend.base.AdapterUpdateCallback
import com.youzan.mobile.zanim.frontend.conversation.entity.MessageEntity
import me.drakeet.multitype.MultiTypeAdapter

class ConversationAdapter : MultiTypeAdapter() {
    private var recyclerView: RecyclerView? = null

    /**
     * The adapter takes the helper's list as the diff result is told to the view, so the two
     * change together: a layout between them would find rows the view was never told of.
     */
    inner class UpdateCallback : AdapterUpdateCallback(this@ConversationAdapter) {
        override fun onChanged(position: Int, count: Int, payload: Any?) {
            items = listHelper.currentList
            super.onChanged(position, count, payload)
        }

        override fun onMoved(fromPosition: Int, toPosition: Int) {
            items = listHelper.currentList
            super.onMoved(fromPosition, toPosition)
        }

        override fun onRemoved(position: Int, count: Int) {
            items = listHelper.currentList
            super.onRemoved(position, count)
        }

        override fun onInserted(position: Int, count: Int) {
            items = listHelper.currentList
            super.onInserted(position, count)
            // Reaching the new size means the insert touched the end. For example, 10 rows plus 2
            // at position 10 gives 12 >= 12 and scrolls to row 11, while 2 inserted at position 3
            // gives 5 and does not scroll.
            if (position + count >= items.size) {
                recyclerView?.smoothScrollToPosition(items.size - 1)
            }
        }
    }

    /**
     * The helper calls back only from setList, after construction, so UpdateCallback reads
     * listHelper only once it is set.
     */
    private val listHelper = ListAdapterHelper<MessageEntity>(
            UpdateCallback(),
            ListAdapterConfig.Builder<MessageEntity>().setDiffCallback(diffCallback).build()
    )

    fun submitList(list: List<MessageEntity>) {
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


    companion object {
        val diffCallback = object : DiffCallback<MessageEntity>() {
            override fun areItemsTheSame(
                    oldItem: MessageEntity,
                    newItem: MessageEntity
            ): Boolean {
                return if (oldItem == newItem) {
                    true
                } else {
                    // Both ids must be positive to be compared. Otherwise localId decides, so an
                    // entry with messageId 0 and one with messageId 123 match if their localIds
                    // are equal.
                    if (oldItem.message.messageId > 0 && newItem.message.messageId > 0) {
                        oldItem.message.messageId == newItem.message.messageId
                    } else {
                        oldItem.message.localId == newItem.message.localId
                    }
                }
            }

            override fun areContentsTheSame(
                    oldItem: MessageEntity,
                    newItem: MessageEntity
            ): Boolean {
                // Only these three fields count, so a change anywhere else in the entry does not
                // rebind the row.
                return oldItem.message.content == newItem.message.content &&
                        oldItem.deliveryState == newItem.deliveryState &&
                        oldItem.deliveryProgress == newItem.deliveryProgress
            }
        }
    }
}
