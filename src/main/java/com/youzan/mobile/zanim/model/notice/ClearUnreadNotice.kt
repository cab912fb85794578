package com.youzan.mobile.zanim.model.notice

/** The "cleanUnread" notice. */
class ClearUnreadNotice : Notice()
