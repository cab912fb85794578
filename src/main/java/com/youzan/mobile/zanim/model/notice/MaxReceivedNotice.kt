package com.youzan.mobile.zanim.model.notice

/** The "maxReceiveChanged" notice. */
class MaxReceivedNotice : Notice()
