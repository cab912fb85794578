package com.youzan.mobile.growinganalytics

/**
 * Version and column names of the event database (EventDBHelper); both tables use the same columns.
 */
internal fun dbVersion(): Int = 1

/**
 * Android's cursor adapters expect the row id under the name "_id".
 */
internal fun idColumn(): String = "_id"

internal fun dataColumn(): String = "data"

internal fun timeColumn(): String = "created_at"

internal fun sessionColumn(): String = "session"

internal fun statusColumn(): String = "status"

internal fun retryColumn(): String = "retry"
