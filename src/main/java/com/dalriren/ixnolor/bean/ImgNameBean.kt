/*
 * Plain holder pairing an image resource id with a name and optional text.
 */
package com.dalriren.ixnolor.bean

class ImgNameBean(val img:Int,val name:String,var showLine:Boolean=false
                  , var qq: String? =null,var content:String?=null)
