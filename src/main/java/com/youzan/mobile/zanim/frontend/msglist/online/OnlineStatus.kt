/*
 * Status values, each carrying a numeric state code: hold 0, online 1, busy 2.
 */
package com.youzan.mobile.zanim.frontend.msglist.online

import java.io.Serializable

enum class OnlineStatus(val state: Int) : Serializable {
    HOLD(0),
    ONLINE(1),
    BUSY(2);
}
