/*
 * Stand-in for anko-sqlite's select builder and row parsers (see Database.kt). The where clause takes
 * "?" placeholders whose values are bound as parameters.
 */
package org.jetbrains.anko.db

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

enum class SqlOrderDirection { ASC, DESC }

class SelectQueryBuilder(
        private val db: SQLiteDatabase,
        private val tableName: String,
        private val columns: Array<out String>
) {
    private var selection: String? = null
    private var selectionArgs: Array<out String>? = null
    private val orderBy = ArrayList<String>()
    private var limit: String? = null

    /**
     * Calling this again replaces the earlier clause and its arguments in this stub, while anko's
     * builder throws once a selection has been applied.
     */
    fun whereSimple(select: String, vararg args: String): SelectQueryBuilder {
        selection = select
        selectionArgs = args
        return this
    }

    fun orderBy(value: String, direction: SqlOrderDirection = SqlOrderDirection.ASC): SelectQueryBuilder {
        orderBy.add(if (direction == SqlOrderDirection.DESC) "$value DESC" else value)
        return this
    }

    /**
     * A second call replaces the limit here; anko throws if a limit was already applied.
     */
    fun limit(count: Int): SelectQueryBuilder {
        limit = count.toString()
        return this
    }

    fun <T> exec(f: Cursor.() -> T): T {
        val cursor = db.query(tableName, columns, selection, selectionArgs?.let { Array(it.size) { i -> it[i] } },
                null, null, if (orderBy.isEmpty()) null else orderBy.joinToString(", "), limit)
        return cursor.use { it.f() }
    }

    fun <T : Any> parseList(parser: RowParser<T>): List<T> = exec { parseList(parser) }
}

interface RowParser<out T> {
    fun parseRow(columns: Array<Any?>): T
}

@Suppress("UNCHECKED_CAST")
fun <T1, T2, R> rowParser(parser: (T1, T2) -> R): RowParser<R> {
    return object : RowParser<R> {
        override fun parseRow(columns: Array<Any?>): R {
            if (columns.size != 2) {
                throw IllegalArgumentException("Invalid row: 2 columns required, got ${columns.size}")
            }
            return parser(columns[0] as T1, columns[1] as T2)
        }
    }
}

fun <T : Any> Cursor.parseList(parser: RowParser<T>): List<T> {
    val list = ArrayList<T>(count)
    while (moveToNext()) {
        list.add(parser.parseRow(Array(columnCount) { i -> readColumn(i) }))
    }
    return list
}

private fun Cursor.readColumn(index: Int): Any? = when (getType(index)) {
    Cursor.FIELD_TYPE_NULL -> null
    Cursor.FIELD_TYPE_INTEGER -> getLong(index)
    Cursor.FIELD_TYPE_FLOAT -> getDouble(index)
    Cursor.FIELD_TYPE_STRING -> getString(index)
    else -> getBlob(index)
}
