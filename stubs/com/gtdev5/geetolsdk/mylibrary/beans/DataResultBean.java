// Replacement of the GeetolSDK library (not served by any registry): answer of the app backend carrying one object in data.
package com.gtdev5.geetolsdk.mylibrary.beans;

public class DataResultBean<T> {
    private boolean issucc;
    private String msg;
    private T data;

    public boolean getIssucc() {
        return issucc;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
