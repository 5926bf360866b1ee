package com.dalriren.ixnolor.util

import android.content.Context

/**
 * Every Context gets the same shared helper instance.
 */
val Context.database: MyDatabaseOpenHelper
    get() = MyDatabaseOpenHelper.getInstance(this)
