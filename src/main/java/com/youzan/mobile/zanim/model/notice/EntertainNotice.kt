package com.youzan.mobile.zanim.model.notice

/** The "entertain" notice. */
class EntertainNotice : Notice()
