// Replacement of the GeetolSDK library (not served by any registry): answer of the app version check.
package com.gtdev5.geetolsdk.mylibrary.beans;

public class GetNewBean {
    private boolean issucc;
    private boolean hasnew;
    private String vername;
    private String downurl;
    private String log;

    public boolean isIssucc() {
        return issucc;
    }

    public boolean isHasnew() {
        return hasnew;
    }

    public String getVername() {
        return vername;
    }

    public String getDownurl() {
        return downurl;
    }

    public String getLog() {
        return log;
    }
}
