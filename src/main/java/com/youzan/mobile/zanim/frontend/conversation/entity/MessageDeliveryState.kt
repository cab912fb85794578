/*
 * Integer codes for a message's delivery state, read by the view holders when they bind.
 */
package com.youzan.mobile.zanim.frontend.conversation.entity

object MessageDeliveryState {
    const val STATE_SENT = 1
    const val STATE_FAIL = 2
}
