// Replacement of the GeetolSDK library (not served by any registry): customer service contact (num = QQ number).
package com.gtdev5.geetolsdk.mylibrary.beans;

public class Contract {
    private String num;

    public String getNum() {
        return num;
    }
}
