/*
 * A connect job, type 0, carrying the host and port to reach.
 */
package com.youzan.mobile.zanim.internal.commands

class ConnectCommand(val host: String, val port: Int) : Command(0)
