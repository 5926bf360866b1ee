/*
 * Answer and content pair with a mutable show flag that starts false.
 */
package com.dalriren.ixnolor.bean

data class BrainListBean(val answer: String?, val content: String?,var show:Boolean = false )
