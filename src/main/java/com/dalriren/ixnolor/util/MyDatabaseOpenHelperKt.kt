package com.dalriren.ixnolor.util

import android.content.Context

/**
 * Every Context gets the same shared helper instance.
 */
val Context.database: MyDatabaseOpenHelper
    get() = MyDatabaseOpenHelper.getInstance(this)

/**
 * Function forms of [database]: `ctx.getDatabase()` and `getDatabase(ctx)`. JvmNames keep them apart
 * from the property getter, which has the same JVM signature.
 */
@JvmName("getDatabaseOf")
fun Context.getDatabase(): MyDatabaseOpenHelper = database

@JvmName("getDatabaseFor")
fun getDatabase(ctx: Context): MyDatabaseOpenHelper = ctx.database
