/*
 * Holds a response whose payload is a single string; every field, including the success flag, may
 * be null.
 */
package com.dalriren.ixnolor.bean

data class GetAliOssBean(
    val code: String?,
    val data: String?,
    val issucc: Boolean?,
    val msg: String?,
    val total: Int?
)
