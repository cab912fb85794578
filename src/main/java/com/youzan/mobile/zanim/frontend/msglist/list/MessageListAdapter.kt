package com.youzan.mobile.zanim.frontend.msglist.list

import me.drakeet.multitype.MultiTypeAdapter

class MessageListAdapter : MultiTypeAdapter() {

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
        // The adapter's items and the view change together: a layout between a swap and a diff
        // result told later would find rows the view was never told of.
        setItems(newList)
        notifyDataSetChanged()
    }
}
