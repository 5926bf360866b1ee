/*
 * Immutable data class, every field nullable, holding a SolartimeBean list plus an id and several
 * text fields.
 */
package com.dalriren.ixnolor.bean

data class SolardetailBean(
    val list: List<SolartimeBean>?,
    val jieqiid: Int?,
    val name: String?,
    val date: String?,
    val jianjie: String?,
    val youlai: String?,
    val xisu: String?,
    val yangsheng: String?,
    val pic: String?
)
