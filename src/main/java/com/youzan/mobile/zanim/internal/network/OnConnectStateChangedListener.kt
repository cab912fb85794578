/*
 * Callback that receives connection outcomes as the SUCCESS or FAIL codes below.
 */
package com.youzan.mobile.zanim.internal.network

interface OnConnectStateChangedListener {
    fun onConnectStateChanged(state: Int)

    companion object {
        const val SUCCESS = 1
        const val FAIL = 2
    }
}
