// Stand-in for anko-sqlite (not served by any registry): table creation, insert, update, delete
// and select on a real SQLiteDatabase. Values are bound as parameters; a "{name}" placeholder in
// a where clause becomes "?" (numbers as CAST(? AS INTEGER/REAL) so they compare as numbers).
package org.jetbrains.anko.db

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

fun SQLiteDatabase.createTable(tableName: String, ifNotExists: Boolean = false, vararg columns: Pair<String, SqlType>) {
    val table = tableName.replace("`", "``")
    val ifNot = if (ifNotExists) "IF NOT EXISTS " else ""
    execSQL(columns.joinToString(", ", "CREATE TABLE $ifNot`$table`(", ");") { "${it.first} ${it.second.render()}" })
}

fun SQLiteDatabase.insert(tableName: String, vararg values: Pair<String, Any?>): Long =
    insert(tableName, null, values.toContentValues())

fun SQLiteDatabase.update(tableName: String, vararg values: Pair<String, Any?>): UpdateQueryBuilder =
    UpdateQueryBuilder(this, tableName, values.toContentValues())

fun SQLiteDatabase.delete(tableName: String, whereClause: String = "", vararg args: Pair<String, Any>): Int {
    if (whereClause.isEmpty()) return delete(tableName, null, null)
    val (sql, bound) = bindPlaceholders(whereClause, args)
    return delete(tableName, sql, bound)
}

fun SQLiteDatabase.select(tableName: String): SelectQueryBuilder = SelectQueryBuilder(this, tableName)

class UpdateQueryBuilder(
    private val db: SQLiteDatabase,
    private val tableName: String,
    private val values: ContentValues
) {
    private var selection: String? = null
    private var selectionArgs: Array<String>? = null

    // A second call replaces the earlier selection here, where anko-sqlite throws because a
    // selection was already applied.
    fun whereArgs(select: String, vararg args: Pair<String, Any>): UpdateQueryBuilder {
        val (sql, bound) = bindPlaceholders(select, args)
        selection = sql
        selectionArgs = bound
        return this
    }

    /** Returns the number of rows changed. */
    fun exec(): Int = db.update(tableName, values, selection, selectionArgs)
}

class SelectQueryBuilder(private val db: SQLiteDatabase, private val tableName: String) {
    private val orderBy = ArrayList<String>()
    private var selection: String? = null
    private var selectionArgs: Array<String>? = null

    fun orderBy(value: String, direction: SqlOrderDirection = SqlOrderDirection.ASC): SelectQueryBuilder {
        orderBy.add("$value ${direction.name}")
        return this
    }

    /**
     * As in UpdateQueryBuilder, calling whereArgs again overwrites the selection rather than
     * throwing as anko-sqlite does.
     */
    fun whereArgs(select: String, vararg args: Pair<String, Any>): SelectQueryBuilder {
        val (sql, bound) = bindPlaceholders(select, args)
        selection = sql
        selectionArgs = bound
        return this
    }

    /** Runs the query, hands the cursor to f and closes it afterwards. */
    inline fun <T> exec(f: Cursor.() -> T): T = doExec().use { it.f() }

    /** Runs the query; the caller closes the cursor. */
    fun doExec(): Cursor = db.query(
        false, tableName, null, selection, selectionArgs, null, null,
        if (orderBy.isEmpty()) null else orderBy.joinToString(", "), null
    )
}

/** Replaces each {name} by a parameter and returns the clause with its arguments in order. */
internal fun bindPlaceholders(clause: String, args: Array<out Pair<String, Any>>): Pair<String, Array<String>> {
    val named = args.toMap()
    val bound = ArrayList<String>()
    // Unlike anko-sqlite, which writes each value into the clause text with strings quoted, this
    // stub binds every value as a parameter, a Boolean as 1 or 0, so {flag} with true matches a
    // column holding 1.
    val sql = Regex("\\{([^{}]+)\\}").replace(clause) { m ->
        val name = m.groupValues[1]
        val value = named[name] ?: throw IllegalStateException("no value for the argument {$name}")
        when (value) {
            is Boolean -> { bound.add(if (value) "1" else "0"); "CAST(? AS INTEGER)" }
            is Byte, is Short, is Int, is Long -> { bound.add(value.toString()); "CAST(? AS INTEGER)" }
            is Float, is Double -> { bound.add(value.toString()); "CAST(? AS REAL)" }
            else -> { bound.add(value.toString()); "?" }
        }
    }
    return sql to bound.toTypedArray()
}

internal fun Array<out Pair<String, Any?>>.toContentValues(): ContentValues {
    val cv = ContentValues()
    for ((key, value) in this) {
        when (value) {
            null -> cv.putNull(key)
            is Boolean -> cv.put(key, value)
            is Byte -> cv.put(key, value)
            is ByteArray -> cv.put(key, value)
            is Double -> cv.put(key, value)
            is Float -> cv.put(key, value)
            is Int -> cv.put(key, value)
            is Long -> cv.put(key, value)
            is Short -> cv.put(key, value)
            is String -> cv.put(key, value)
            else -> throw IllegalArgumentException("unsupported value type ${value.javaClass.name} for $key")
        }
    }
    return cv
}
