/*
 * Combines a list of SolarListBean entries, one Now value and a song string, all nullable.
 */
package com.dalriren.ixnolor.bean

data class SolarBean(
    val list: List<SolarListBean>?,
    val now: Now?,
    val song: String?
)
