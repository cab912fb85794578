package com.youzan.mobile.zanim.frontend.notification.main

/**
 * The kinds of shop notification: type is the notice type of its list (3 goods comments, 7
 * deliveries, as NotificationDetailFragment picks its card), code tells the kinds apart within
 * a list.
 */
enum class NotificationType(val type: Int, val code: Int) {
    youzanMessage(1, 1),
    shopMessage(2, 2),
    goodsComment(3, 3),
    withDraw(5, 5),
    punishMent(6, 6),
    /**
     * Four kinds share type 7 and differ by code, 71 to 74. A lookup by type alone finds
     * remindDelivery first.
     */
    remindDelivery(7, 71),
    tradeDelivery(7, 72),
    selfFetch(7, 73),
    periodDelivery(7, 74),
    stockPreWarning(8, 8)
}
