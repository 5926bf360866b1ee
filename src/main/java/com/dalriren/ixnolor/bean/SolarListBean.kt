/*
 * One entry with an integer jieqiid plus name, pic and time strings, each nullable.
 */
package com.dalriren.ixnolor.bean

data class SolarListBean(
    val jieqiid: Int?,
    val name: String?,
    val pic: String?,
    val time: String?
)
