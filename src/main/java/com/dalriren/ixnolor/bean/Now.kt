/*
 * Holds a name, a time string and a list of lunar strings, each nullable.
 */
package com.dalriren.ixnolor.bean

data class Now(
    val lunar: List<String>?,
    val name: String?,
    val time: String?
)
