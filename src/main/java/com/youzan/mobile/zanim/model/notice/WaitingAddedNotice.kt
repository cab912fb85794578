package com.youzan.mobile.zanim.model.notice

/** The "waitingAdded" notice. */
class WaitingAddedNotice : Notice()
