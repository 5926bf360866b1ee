/*
 * One page of BrainListBean items, with page number, page size and total all held as nullable
 * strings.
 */
package com.dalriren.ixnolor.bean

data class BrainBean(val list: List<BrainListBean>?,
                     val pagenum: String?,
                     val pagesize: String?,
                     val total: String?)
