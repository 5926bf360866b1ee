/*
 * Pairs a nullable name and content with a color resource id, all read-only once the constructor
 * sets them.
 */
package com.dalriren.ixnolor.bean

import com.dalriren.ixnolor.R

class KeyValueBean{
    val name : String?
    val content : String?
    val color : Int

    /**
     * Callers that omit color get R.color.constell_cl_1.
     */
    constructor(name: String?, content: String?, color: Int = R.color.constell_cl_1){
        this.name = name
        this.content = content
        this.color = color
    }
}
