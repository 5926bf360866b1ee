// Stand-in for Android-PickerView's wheelview (com.contrarywind, not served by any registry):
// called when the wheel comes to rest on a new item.
package com.contrarywind.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
