package com.youzan.mobile.zanim.model.notice

/** The "waitingReduced" notice. */
class WatingReduceNotice : Notice()
