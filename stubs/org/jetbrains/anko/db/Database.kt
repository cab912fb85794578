/*
 * Stand-in for anko-sqlite (org.jetbrains.anko.db), which no registry here serves: only the members
 * the app calls. ManagedSQLiteOpenHelper shares one open database between nested use {} blocks;
 * the table, insert and select helpers run real SQLite through android.database.sqlite.
 */
package org.jetbrains.anko.db

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import java.util.concurrent.atomic.AtomicInteger

abstract class ManagedSQLiteOpenHelper(
        ctx: Context,
        name: String?,
        factory: SQLiteDatabase.CursorFactory? = null,
        version: Int = 1
) : SQLiteOpenHelper(ctx, name, factory, version) {

    private val counter = AtomicInteger()
    private var db: SQLiteDatabase? = null

    /** Runs f on the open database; the database is closed when the outermost use ends. */
    fun <T> use(f: SQLiteDatabase.() -> T): T {
        try {
            return openDatabase().f()
        } finally {
            closeDatabase()
        }
    }

    @Synchronized
    private fun openDatabase(): SQLiteDatabase {
        if (counter.incrementAndGet() == 1) {
            db = writableDatabase
        }
        return db!!
    }

    @Synchronized
    private fun closeDatabase() {
        if (counter.decrementAndGet() == 0) {
            db?.close()
        }
    }
}

/**
 * The table name goes between the backticks as given, unlike anko, which first doubles any
 * backtick in it, here and in dropTable.
 */
fun SQLiteDatabase.createTable(tableName: String, ifNotExists: Boolean = false, vararg columns: Pair<String, SqlType>) {
    val ifNotExistsText = if (ifNotExists) "IF NOT EXISTS" else ""
    execSQL(columns.joinToString(", ", prefix = "CREATE TABLE $ifNotExistsText `$tableName`(", postfix = ");") { (name, type) ->
        "$name ${type.render()}"
    })
}

fun SQLiteDatabase.dropTable(tableName: String, ifExists: Boolean = false) {
    val ifExistsText = if (ifExists) "IF EXISTS" else ""
    execSQL("DROP TABLE $ifExistsText `$tableName`;")
}

/** Inserts one row; values go in as ContentValues (bound parameters). Returns the row id or -1. */
fun SQLiteDatabase.insert(tableName: String, vararg values: Pair<String, Any?>): Long {
    val contentValues = ContentValues()
    for ((key, value) in values) {
        when (value) {
            null -> contentValues.putNull(key)
            is Boolean -> contentValues.put(key, value)
            is Byte -> contentValues.put(key, value)
            is ByteArray -> contentValues.put(key, value)
            is Double -> contentValues.put(key, value)
            is Float -> contentValues.put(key, value)
            is Int -> contentValues.put(key, value)
            is Long -> contentValues.put(key, value)
            is Short -> contentValues.put(key, value)
            is String -> contentValues.put(key, value)
            else -> throw IllegalArgumentException("Non-supported value type: ${value.javaClass.name}")
        }
    }
    return insert(tableName, null, contentValues)
}

fun SQLiteDatabase.select(tableName: String, vararg columns: String): SelectQueryBuilder {
    return SelectQueryBuilder(this, tableName, columns)
}
