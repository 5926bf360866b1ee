/*
 * Holds one page of JokeListBean entries with page number, page size and total, all nullable and
 * mutable.
 */
package com.dalriren.ixnolor.bean

data class JokeBean(
        var list: List<JokeListBean>?,
        var pagenum: Int?,
        var pagesize: Int?,
        var total: Int?
)
