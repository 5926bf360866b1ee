/*
 * Pairs an integer type with display text that the picker shows as the option's label.
 */
package com.dalriren.ixnolor.bean

import com.contrarywind.interfaces.IPickerViewData

class CycleDgBean(var type: Int, var show: String) : IPickerViewData {

    override fun getPickerViewText(): String {
        return show
    }
}
