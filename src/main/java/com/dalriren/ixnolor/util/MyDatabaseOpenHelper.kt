/*
 * Owns the app's single SQLite database at version 1, built on Anko's ManagedSQLiteOpenHelper.
 * Callers share one instance through getInstance, which keeps only the application context.
 * onCreate builds the countdown and book tables the first time the database is opened.
 */
package com.dalriren.ixnolor.util

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import org.jetbrains.anko.db.INTEGER
import org.jetbrains.anko.db.ManagedSQLiteOpenHelper
import org.jetbrains.anko.db.PRIMARY_KEY
import org.jetbrains.anko.db.TEXT
import org.jetbrains.anko.db.createTable

class MyDatabaseOpenHelper private constructor(ctx: Context) :
    ManagedSQLiteOpenHelper(ctx, "MyDatabase", null, 1) {

    companion object {
        private var instance: MyDatabaseOpenHelper? = null

        /**
         * Synchronized so that concurrent first calls create only one helper. Using the
         * application context avoids holding on to an Activity.
         */
        @Synchronized
        fun getInstance(ctx: Context): MyDatabaseOpenHelper {
            if (instance == null) {
                instance = MyDatabaseOpenHelper(ctx.applicationContext)
            }
            return instance!!
        }
    }

    init {
        instance = this
    }

    override fun onCreate(db: SQLiteDatabase) {
        // ifNotExists is true, so creation does not fail on existing tables. In both tables uid is
        // a text primary key, so inserting a duplicate uid fails unless conflict handling says
        // otherwise.
        db.createTable(
            "tb_countdown", true,
            "uid" to TEXT + PRIMARY_KEY,
            "background" to TEXT,
            "backgroundWeb" to TEXT,
            "startTime" to TEXT,
            "endTime" to TEXT,
            "isTop" to INTEGER,
            "name" to TEXT,
            "textColor" to TEXT,
            "bgType" to INTEGER,
            "bgGrad" to INTEGER,
            "bgAlpha" to INTEGER,
            "bz" to TEXT,
            "cycleNum" to TEXT,
            "cycleType" to INTEGER,
            "bookId" to TEXT,
            "logo" to TEXT,
            "hasChange" to INTEGER,
            "note_time" to TEXT,
            "note_remind" to INTEGER
        )
        db.createTable(
            "tb_book", true,
            "uid" to TEXT + PRIMARY_KEY,
            "name" to TEXT,
            "logo" to TEXT,
            "bg" to TEXT,
            "cover" to TEXT,
            "baseNormal" to INTEGER,
            "isTop" to INTEGER,
            "hasChange" to INTEGER
        )
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }
}
