// Stand-in for anko-sqlite (not served by any registry): column types and modifiers for createTable.
package org.jetbrains.anko.db

interface SqlTypeModifier {
    val modifier: String
}

interface SqlType {
    val name: String
    fun render(): String
    operator fun plus(m: SqlTypeModifier): SqlType
}

private class SqlTypeImpl(override val name: String, private val modifiers: String? = null) : SqlType {
    override fun render() = if (modifiers == null) name else "$name $modifiers"
    override fun plus(m: SqlTypeModifier): SqlType =
        SqlTypeImpl(name, if (modifiers == null) m.modifier else "$modifiers ${m.modifier}")
}

private class SqlTypeModifierImpl(override val modifier: String) : SqlTypeModifier

/**
 * Only these three are defined here; anko-sqlite also defines REAL, BLOB, NOT_NULL and others.
 */
val TEXT: SqlType = SqlTypeImpl("TEXT")
val INTEGER: SqlType = SqlTypeImpl("INTEGER")
val PRIMARY_KEY: SqlTypeModifier = SqlTypeModifierImpl("PRIMARY KEY")

enum class SqlOrderDirection { ASC, DESC }
