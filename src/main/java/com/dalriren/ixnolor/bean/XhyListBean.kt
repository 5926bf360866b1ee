package com.dalriren.ixnolor.bean

/**
 * Data class of nullable answer and content strings; show is mutable, starts false and takes part
 * in equality.
 */
data class XhyListBean(
    val answer: String?,
    val content: String?,
    var show:Boolean = false
)
