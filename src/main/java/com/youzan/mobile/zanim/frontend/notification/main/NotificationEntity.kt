package com.youzan.mobile.zanim.frontend.notification.main

/**
 * Built per notification type for display; unread is mutable so a count can change without copying
 * the entity.
 */
data class NotificationEntity(
        /**
         * 消息的分类
         */
        val notificationType: NotificationType,
        /**
         * 消息的内容
         */
        val content: String,
        /**
         * 多少条未读消息
         */
        var unread: Int,
        /**
         * 掌柜看到的消息来源
         */
        val title: String,
        /**
         * 最新一条消息的时间字符串
         */
        val lastNotificationTimeString: String,
        /**
         * 最新一条消息的时间戳
         */
        val lastNotificationTimeLong: Long,
        /**
         * 是否是免打扰模式
         */
        val doNotDisturb :Boolean

)
