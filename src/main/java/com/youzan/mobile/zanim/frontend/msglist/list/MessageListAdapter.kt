package com.youzan.mobile.zanim.frontend.msglist.list

import android.support.v7.recyclerview.extensions.DiffCallback
import android.support.v7.recyclerview.extensions.ListAdapterConfig
import android.support.v7.recyclerview.extensions.ListAdapterHelper
import com.youzan.mobile.zanim.frontend.base.AdapterUpdateCallback
import java.util.concurrent.Executors
import me.drakeet.multitype.MultiTypeAdapter

class MessageListAdapter : MultiTypeAdapter() {

    /**
     * Rows are matched by conversation id; a changed row is redrawn only when equality on the
     * entity differs.
     */
    private val diffCallback = object : DiffCallback<MessageItemEntity>() {
        override fun areItemsTheSame(oldItem: MessageItemEntity, newItem: MessageItemEntity): Boolean {
            return oldItem.conversationId == newItem.conversationId
        }

        override fun areContentsTheSame(oldItem: MessageItemEntity, newItem: MessageItemEntity): Boolean {
            return oldItem == newItem
        }
    }

    private val listHelper: ListAdapterHelper<MessageItemEntity> = ListAdapterHelper(
            AdapterUpdateCallback(this),
            ListAdapterConfig.Builder<MessageItemEntity>()
                    .setBackgroundThreadExecutor(Executors.newSingleThreadExecutor())
                    .setDiffCallback(diffCallback)
                    .build()
    )

    fun updateLatestMessage(notificationItem: MessageItemEntity) {
        // Assumes every item is a MessageItemEntity; the cast fails otherwise.
        val list = items.toMutableList() as MutableList<MessageItemEntity>

        // On an empty list the item is added; otherwise it replaces the first row, never inserted
        // ahead of it.
        if (items.size == 0) {
            list.add(notificationItem)
        } else {
            list[0] = notificationItem.copy()
        }

        updateMessages(list.toList())
    }

    fun updateMessages(newList: List<MessageItemEntity>) {
        // The adapter's items are swapped at once, while the diff result notifies the view later
        // from the helper.
        setItems(newList)
        listHelper.setList(newList)
    }
}
