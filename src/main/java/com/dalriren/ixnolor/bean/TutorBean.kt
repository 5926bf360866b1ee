package com.dalriren.ixnolor.bean

/**
 * Plain mutable holder pairing a non-null text string with an integer image value.
 */
class TutorBean(var data:String,var img:Int) {
}
