package com.dalriren.ixnolor.bean

/**
 * A picture waiting to be uploaded: its upload name and its local file path.
 */
data class PicInfo(var name: String, var path: String)
