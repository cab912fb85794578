package com.youzan.mobile.zanim.model.notice

/** The "transfer" notice. */
class TransferNotice : Notice()
