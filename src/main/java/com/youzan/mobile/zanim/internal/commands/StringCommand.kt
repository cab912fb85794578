package com.youzan.mobile.zanim.internal.commands

/**
 * One line to send; CommandCenter adds the line end.
 */
class StringCommand(val content: String) : Command(1)
