package com.dalriren.ixnolor.bean

/**
 * Holds one read-only code string, which is empty when the argument is omitted.
 */
class Wxlogin(val code:String = "") {
}
