/*
 * Holds the three reception counts max, accepting and waiting.
 */
package com.youzan.mobile.zanim.frontend.msglist.reception

data class ReceptionStatus(
    var max: Int,
    val accepting: Int,
    val waiting: Int
)
