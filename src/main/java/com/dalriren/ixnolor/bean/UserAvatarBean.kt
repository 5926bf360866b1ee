package com.dalriren.ixnolor.bean

/**
 * Immutable data class with nullable code, msg and total fields, plus an issucc flag that cannot
 * be null.
 */
data class UserAvatarBean(
    val code: String?,
    val issucc: Boolean,
    val msg: String?,
    val total: Int?
)
