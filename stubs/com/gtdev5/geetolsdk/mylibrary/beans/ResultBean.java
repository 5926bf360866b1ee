// Replacement of the GeetolSDK library (not served by any registry): plain answer of the app backend.
package com.gtdev5.geetolsdk.mylibrary.beans;

public class ResultBean {
    private boolean issucc;
    private String code;
    private String msg;
    private Object data;

    public boolean isIssucc() {
        return issucc;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Object getData() {
        return data;
    }
}
