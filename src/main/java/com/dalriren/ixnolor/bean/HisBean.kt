/*
 * Holds title and content, with year, month and day kept as nullable strings; only content can be
 * reassigned.
 */
package com.dalriren.ixnolor.bean

data class HisBean(
    var content: String?,
    val day: String?,
    val month: String?,
    val title: String?,
    val year: String?
)
