/*
 * The two kinds of message-list row, parcelled by ordinal.
 */
package com.youzan.mobile.zanim.frontend.msglist.list

enum class MessageItemType {
    NOTIFICATION,
    NORMAL
}
