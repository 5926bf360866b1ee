/*
 * Carries note text, never null and empty by default, plus optional, mutable address and bg
 * strings.
 */
package com.dalriren.ixnolor.bean

class ShareNoteChangeEvent constructor(val note : String = "",
                                       var address : String? = null,
                                       var bg : String? = null)
