/*
 * Plain class with two int image values defaulting to 0, nullable texts, and mutable selected and
 * vip flags starting false.
 */
package com.dalriren.ixnolor.bean

class SysDataBean(
    val img: Int = 0,
    val imgSelect: Int = 0,
    val title: String?,
    val subTile: String?,
    var selected: Boolean = false,
    var vip: Boolean = false
) {
}
