/*
 * Paged list result that extends ResultBean with a generic item list, a total count and a page
 * number, each stored and returned unchanged by plain getters and setters.
 */
package com.dalriren.ixnolor.bean;

import com.gtdev5.geetolsdk.mylibrary.beans.ResultBean;

import java.util.List;

public class ListResultBean<T> extends ResultBean {

    private int count;
    private List<T> items;
    private int page;

    public int getCount() {
        return count;
    }

    public List<T> getItems() {
        return items;
    }

    public int getPage() {
        return page;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }

    public void setPage(int page) {
        this.page = page;
    }

}
