// Replacement of the GeetolSDK library (not served by any registry): the membership state of the current user (isout = not a member).
package com.gtdev5.geetolsdk.mylibrary.beans;

public class Vip {
    private boolean isout = true;
    private int count;
    private String ctime;

    public boolean isIsout() {
        return isout;
    }

    public int getCount() {
        return count;
    }

    public String getCtime() {
        return ctime;
    }
}
