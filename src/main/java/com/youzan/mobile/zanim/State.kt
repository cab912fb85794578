package com.youzan.mobile.zanim

@Suppress("MemberVisibilityCanBePrivate")
object State {

    /**
     * The values start at baseState + 1, so stateDisconnected is 2 and stateClosed is 6; the 0
     * that CoreService uses for connecting is outside this range.
     */
    private const val baseState = 1

    /** Not currently attempting to contact the server. */
    val stateDisconnected = baseState + 1

    /** In the middle of trying to connect to the server. */
    val stateConnecting = baseState + 2

    /** The connection has been negotiated. */
    val stateConnected = baseState + 3

    /** In the middle of delivering data to the server. */
    val stateSending = baseState + 4

    /** The connection is being shut down. */
    val stateClosed = baseState + 5
}
