package com.dalriren.ixnolor.bean

/**
 * Mutable holder where img defaults to 0, txt must be passed although it may be null, and num and
 * subtitle default to null.
 */
class VipActBean(var img:Int = 0, var txt:String?,var num:String? = null,var subtitle:String? = null) {
}
