// Stand-in for Android-PickerView's wheelview (com.contrarywind, not served by any registry): an
// item that gives its own wheel label.
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
