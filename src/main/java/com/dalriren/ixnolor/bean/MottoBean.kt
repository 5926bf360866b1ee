/*
 * A mutable ArrayList of MottoBeanItem entries; its removeAt override only delegates to ArrayList.
 */
package com.dalriren.ixnolor.bean

class MottoBean : ArrayList<MottoBeanItem>(){
    override fun removeAt(index: Int): MottoBeanItem {
        return super.removeAt(index)
    }
}
