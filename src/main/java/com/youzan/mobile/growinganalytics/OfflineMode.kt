package com.youzan.mobile.growinganalytics

/**
 * Tells whether the app counts as offline; while it does, stored events are kept and not sent.
 */
interface OfflineMode {
    /**
     * True holds stored events, whatever the network state says.
     */
    fun isOffline(): Boolean
}
