/*
 * Holds integer img and bg that default to zero, with name and a required subName.
 */
package com.dalriren.ixnolor.bean

class FindBean(var img: Int = 0, var name: String = "", var subName: String, var bg: Int = 0)
