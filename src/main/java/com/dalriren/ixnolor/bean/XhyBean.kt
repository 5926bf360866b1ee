package com.dalriren.ixnolor.bean

/**
 * Immutable data class pairing a nullable XhyListBean list with pagenum, pagesize and total, all
 * kept as nullable strings.
 */
data class XhyBean(
    val list: List<XhyListBean>?,
    val pagenum: String?,
    val pagesize: String?,
    val total: String?
)
