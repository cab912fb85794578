package com.youzan.mobile.zanim.model.notice

/** The "conversationExpired" notice. */
class ConversationExpiredNotice : Notice()
