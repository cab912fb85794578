/*
 * Receives each text line read from the connection, without its line terminator, on the reader
 * thread.
 */
package com.youzan.mobile.zanim.internal.network

interface Parser {
    fun onLine(line: String)
}
