/*
 * Wraps a day count so a picker view can list it as text.
 */
package com.dalriren.ixnolor.bean

import com.contrarywind.interfaces.IPickerViewData

class NoteRemindBean(val beforeDay : Int) : IPickerViewData {
    override fun getPickerViewText(): String {
        // For beforeDay 3 the picker row reads "前3天"; the number is inserted unchanged.
        return String.format("前%d天", beforeDay)
    }

}
