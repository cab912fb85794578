/*
 * Runtime exception carrying a numeric error code alongside its message.
 */
package com.youzan.mobile.zanim

class MessageException(val code: Int, message: String?) : RuntimeException(message)
