package com.youzan.mobile.zanim.model.notice

/** The "quitReception" notice. */
class QuitReceptionNotice : Notice()
