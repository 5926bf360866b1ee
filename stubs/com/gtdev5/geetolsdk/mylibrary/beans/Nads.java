// Replacement of the GeetolSDK library (not served by any registry): one ad placement (ips = ad source, type = ad kind, code = slot, number = ad id).
package com.gtdev5.geetolsdk.mylibrary.beans;

public class Nads {
    private int ips;
    private int type;
    private String channel;
    private String code;
    private String desc;
    private String number;

    public int getIps() {
        return ips;
    }

    public int getType() {
        return type;
    }

    public String getChannel() {
        return channel;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public String getNumber() {
        return number;
    }
}
