// Replacement of the GeetolSDK library (not served by any registry): answer of a login request.
package com.gtdev5.geetolsdk.mylibrary.beans;

public class LoginInfoBean {
    private boolean issucc;
    private String code;
    private String msg;
    private LoginInfo data;

    public boolean isIssucc() {
        return issucc;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public LoginInfo getData() {
        return data;
    }
}
