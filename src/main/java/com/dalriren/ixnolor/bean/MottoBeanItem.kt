/*
 * Immutable pair of nullable content and name, compared field by field as a data class.
 */
package com.dalriren.ixnolor.bean

data class MottoBeanItem(
    val content: String?,
    val name: String?
)
