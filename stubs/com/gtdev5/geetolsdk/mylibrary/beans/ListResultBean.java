// Replacement of the GeetolSDK library (not served by any registry): paged answer of the app backend.
package com.gtdev5.geetolsdk.mylibrary.beans;

import java.util.List;

public class ListResultBean<T> extends ResultBean {
    private List<T> items;

    public List<T> getItems() {
        return items;
    }
}
