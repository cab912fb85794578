package com.youzan.mobile.zanim.internal.network

import java.io.Closeable
import java.io.IOException

/**
 * Closes a nullable Closeable, doing nothing on null and ignoring IOException; other exceptions
 * still propagate.
 */
fun <T : Closeable> T?.closeQuietly() {
    if (this == null) return
    try {
        close()
    } catch (e: IOException) {
        // failures on close are ignored
    }
}
