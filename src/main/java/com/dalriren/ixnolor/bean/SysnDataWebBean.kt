/*
 * Immutable data class of three nullable strings: object_content, object_type and uid.
 */
package com.dalriren.ixnolor.bean

data class SysnDataWebBean(
    val object_content: String?,
    val object_type: String?,
    val uid: String?
)
