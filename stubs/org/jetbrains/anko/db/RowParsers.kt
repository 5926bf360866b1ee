// Stand-in for anko-sqlite (not served by any registry): row parsers. classParser maps the row's
// columns, in order, onto the constructor of T that has as many parameters, converting each
// value to the parameter's type (Long to Int and so on).
package org.jetbrains.anko.db

import android.database.Cursor
import java.lang.reflect.Constructor

interface RowParser<out T> {
    fun parseRow(columns: Array<Any?>): T
}

inline fun <reified T : Any> classParser(): RowParser<T> = ClassParser(T::class.java)

@PublishedApi
internal class ClassParser<T>(private val clazz: Class<T>) : RowParser<T> {
    private var constructor: Constructor<*>? = null

    override fun parseRow(columns: Array<Any?>): T {
        val ctor = constructor ?: findConstructor(columns.size).also { constructor = it }
        val types = ctor.parameterTypes
        val args = Array(columns.size) { convert(columns[it], types[it]) }
        @Suppress("UNCHECKED_CAST")
        return ctor.newInstance(*args) as T
    }

    private fun findConstructor(count: Int): Constructor<*> {
        val matching = clazz.declaredConstructors.filter { it.parameterTypes.size == count }
        val ctor = matching.singleOrNull()
            ?: throw IllegalStateException("${clazz.name} needs exactly one constructor with $count parameters (found ${matching.size})")
        ctor.isAccessible = true
        return ctor
    }

    private fun convert(value: Any?, type: Class<*>): Any? {
        // Where anko-sqlite throws for null given to a primitive parameter, this stub fills in the
        // zero value, so a NULL INTEGER column reaches an Int parameter as 0.
        if (value == null) {
            // A NULL column given to a primitive parameter becomes its zero value.
            return when (type) {
                java.lang.Boolean.TYPE -> false
                java.lang.Integer.TYPE -> 0
                java.lang.Long.TYPE -> 0L
                java.lang.Short.TYPE -> 0.toShort()
                java.lang.Byte.TYPE -> 0.toByte()
                java.lang.Float.TYPE -> 0f
                java.lang.Double.TYPE -> 0.0
                else -> null
            }
        }
        return when (type) {
            java.lang.Integer.TYPE, java.lang.Integer::class.java -> number(value).toInt()
            java.lang.Long.TYPE, java.lang.Long::class.java -> number(value).toLong()
            java.lang.Short.TYPE, java.lang.Short::class.java -> number(value).toShort()
            java.lang.Byte.TYPE, java.lang.Byte::class.java -> number(value).toByte()
            java.lang.Double.TYPE, java.lang.Double::class.java -> number(value).toDouble()
            java.lang.Float.TYPE, java.lang.Float::class.java -> number(value).toFloat()
            java.lang.Boolean.TYPE, java.lang.Boolean::class.java -> number(value).toLong() != 0L
            String::class.java, CharSequence::class.java -> if (value is ByteArray) String(value) else value.toString()
            else -> value
        }
    }

    // Text holding a number is parsed here, so " 42 " gives 42L and "1.5" gives 1.5; anko-sqlite
    // does not turn text into numbers.
    private fun number(value: Any): Number = when (value) {
        is Number -> value
        is String -> value.trim().toLongOrNull() ?: value.trim().toDouble()
        else -> throw IllegalArgumentException("cannot convert ${value.javaClass.name} to a number")
    }
}

private fun Cursor.readRow(): Array<Any?> = Array(columnCount) {
    when (getType(it)) {
        Cursor.FIELD_TYPE_NULL -> null
        Cursor.FIELD_TYPE_INTEGER -> getLong(it)
        Cursor.FIELD_TYPE_FLOAT -> getDouble(it)
        Cursor.FIELD_TYPE_BLOB -> getBlob(it)
        else -> getString(it)
    }
}

fun <T : Any> Cursor.parseList(parser: RowParser<T>): MutableList<T> {
    val list = ArrayList<T>(count)
    moveToPosition(-1)
    while (moveToNext()) list.add(parser.parseRow(readRow()))
    return list
}

/** null for no row; more than one row is an error. */
fun <T : Any> Cursor.parseOpt(parser: RowParser<T>): T? {
    if (count > 1) throw IllegalStateException("parseOpt accepts only cursors with at most one row")
    if (!moveToFirst()) return null
    return parser.parseRow(readRow())
}

fun <T : Any> SelectQueryBuilder.parseList(parser: RowParser<T>): MutableList<T> = exec { parseList(parser) }

fun <T : Any> SelectQueryBuilder.parseOpt(parser: RowParser<T>): T? = exec { parseOpt(parser) }
