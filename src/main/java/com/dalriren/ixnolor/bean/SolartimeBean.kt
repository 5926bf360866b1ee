/*
 * Immutable data class wrapping one nullable time string, used as the element type of
 * SolardetailBean's list.
 */
package com.dalriren.ixnolor.bean

data class SolartimeBean(
    val time: String?
)
