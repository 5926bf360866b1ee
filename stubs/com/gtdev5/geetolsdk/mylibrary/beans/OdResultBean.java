// Replacement of the GeetolSDK library (not served by any registry): answer of an order request (the payment parameters of the order).
package com.gtdev5.geetolsdk.mylibrary.beans;

public class OdResultBean {
    private boolean issucc;
    private String msg;
    private String appid;
    private String partnerId;
    private String prepayid;
    private String nonce_str;
    private String package_str;
    private String timestramp;
    private String sign;

    public boolean isIssucc() {
        return issucc;
    }

    public String getMsg() {
        return msg;
    }

    public String getAppid() {
        return appid;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNonce_str() {
        return nonce_str;
    }

    public String getPackage_str() {
        return package_str;
    }

    public String getTimestramp() {
        return timestramp;
    }

    public String getSign() {
        return sign;
    }
}
