/*
 * Holds one process-wide admin id that anyone can change; it is null until assigned.
 */
package com.youzan.mobile.zanim.state

internal object AdminIdStore {
    var adminId: String? = null
}
