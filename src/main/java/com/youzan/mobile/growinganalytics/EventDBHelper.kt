/*
 * Manages the SQLite file that stores events and crashes. It creates two tables with identical
 * columns and rebuilds both on a version change. It also compares the file's size with disk and
 * configured limits, and can close and delete the whole file.
 */
package com.youzan.mobile.growinganalytics

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import java.io.File
import org.jetbrains.anko.db.AUTOINCREMENT
import org.jetbrains.anko.db.DEFAULT
import org.jetbrains.anko.db.INTEGER
import org.jetbrains.anko.db.ManagedSQLiteOpenHelper
import org.jetbrains.anko.db.NOT_NULL
import org.jetbrains.anko.db.PRIMARY_KEY
import org.jetbrains.anko.db.TEXT
import org.jetbrains.anko.db.createTable
import org.jetbrains.anko.db.dropTable

class EventDBHelper(ctx: Context, dbName: String) : ManagedSQLiteOpenHelper(ctx, dbName, null, dbVersion()) {

    /**
     * Resolved once from the database name, so deleteDb, hasEnoughSpace and getDbFile all act on
     * the same path.
     */
    private val dbFile: File = ctx.getDatabasePath(dbName)
    private val config: AnalyticsConfig = AnalyticsConfig.getInstance(ctx)

    fun deleteDb() {
        // Closes the helper's connection before the file is removed.
        close()
        dbFile.delete()
    }

    /**
     * True when no file exists yet. Otherwise the larger of usable disk space and maxDbSize must
     * reach the file length: with 50 MB usable, a 10 MB max and a 20 MB file, 50 >= 20 gives true.
     */
    fun hasEnoughSpace(): Boolean {
        return !dbFile.exists() || Math.max(dbFile.usableSpace, config.maxDbSize()) >= dbFile.length()
    }

    fun getDbFile(): File {
        return dbFile
    }

    override fun onCreate(db: SQLiteDatabase?) {
        // A null database creates nothing. The true flag skips any table that already exists, and
        // session, status and retry start at 0.
        db?.run {
            //高频事件通用表
            createTable(Table.EVENTS.tableName(), true,
                    idColumn() to INTEGER + PRIMARY_KEY + AUTOINCREMENT,
                    dataColumn() to TEXT + NOT_NULL,
                    timeColumn() to INTEGER + NOT_NULL,
                    sessionColumn() to INTEGER + NOT_NULL + DEFAULT("0"),
                    statusColumn() to INTEGER + NOT_NULL + DEFAULT("0"),
                    retryColumn() to INTEGER + NOT_NULL + DEFAULT("0")
            )

            //捕获异常表
            createTable(Table.CRASH.tableName(), true,
                    idColumn() to INTEGER + PRIMARY_KEY + AUTOINCREMENT,
                    dataColumn() to TEXT + NOT_NULL,
                    timeColumn() to INTEGER + NOT_NULL,
                    sessionColumn() to INTEGER + NOT_NULL + DEFAULT("0"),
                    statusColumn() to INTEGER + NOT_NULL + DEFAULT("0"),
                    retryColumn() to INTEGER + NOT_NULL + DEFAULT("0")
            )
        }
    }

    /**
     * Any version change drops both tables, discarding all stored events and crashes. Both tables
     * are then recreated through onCreate.
     */
    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        db?.run {
            dropTable(Table.EVENTS.tableName(), true)
            dropTable(Table.CRASH.tableName(), true)
        }
        onCreate(db)
    }
}
