/*
 * Wraps a payload of any type T with a code, success flag, message and total.
 */
package com.dalriren.ixnolor.bean

class CompanyBaseBean<T>(val code: String,
                           val data: T,
                           val issucc: Boolean,
                           val msg: String,
                           val total: Int)
