package com.youzan.mobile.growinganalytics

/**
 * The tables of the event database: tracked events and recorded crashes.
 */
enum class Table(private val table: String) {
    EVENTS("events"),
    CRASH("crashes");

    /**
     * The SQL name, not the enum name; changing it points at a different table.
     */
    fun tableName(): String = table
}
