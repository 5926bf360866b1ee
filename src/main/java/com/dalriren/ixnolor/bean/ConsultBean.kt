/*
 * Holds a response whose payload is a nullable list of strings, with a success flag.
 */
package com.dalriren.ixnolor.bean

data class ConsultBean(
    val code: String?,
    val data: List<String>?,
    val issucc: Boolean,
    val msg: String?,
    val total: Int?
)
