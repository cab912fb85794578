/*
 * One waiting customer row, received through its conversationId when tapped.
 */
package com.youzan.mobile.zanim.frontend.msglist.reception

import android.text.Spanned

data class WaitingCustomer(
    val conversationId: String,
    val avatar: String,
    val userName: String,
    val waitingTime: Spanned
) {
}
