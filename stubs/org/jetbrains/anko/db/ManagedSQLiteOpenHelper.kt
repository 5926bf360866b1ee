// Stand-in for anko-sqlite (not served by any registry): an SQLiteOpenHelper whose use {} opens
// the database, counts nested/concurrent users and closes it when the last one is done.
package org.jetbrains.anko.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

abstract class ManagedSQLiteOpenHelper(
    ctx: Context,
    name: String?,
    factory: SQLiteDatabase.CursorFactory? = null,
    version: Int = 1
) : SQLiteOpenHelper(ctx, name, factory, version) {

    private var openCount = 0
    private var db: SQLiteDatabase? = null

    inline fun <T> use(f: SQLiteDatabase.() -> T): T {
        try {
            return openDatabase().f()
        } finally {
            closeDatabase()
        }
    }

    @PublishedApi
    @Synchronized
    internal fun openDatabase(): SQLiteDatabase {
        openCount++
        val current = db
        if (current != null && current.isOpen) return current
        return writableDatabase.also { db = it }
    }

    @PublishedApi
    @Synchronized
    internal fun closeDatabase() {
        openCount--
        if (openCount <= 0) {
            openCount = 0
            db?.close()
            db = null
        }
    }
}
