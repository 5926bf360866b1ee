// Replacement of the GeetolSDK library (not served by any registry): the app configuration answered by the backend's update call.
package com.gtdev5.geetolsdk.mylibrary.beans;

import java.util.List;

public class UpdateBean {
    private boolean issucc;
    private String code;
    private String msg;
    private List<Swt> swt;
    private List<Gds> gds;
    private Vip vip;
    private List<Ads> ads;
    private List<List<Nads>> nads;
    private Contract contract;
    private String share_url;
    private Config config;

    public boolean getIssucc() {
        return issucc;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<Swt> getSwt() {
        return swt;
    }

    public List<Gds> getGds() {
        return gds;
    }

    public Vip getVip() {
        return vip;
    }

    public List<Ads> getAds() {
        return ads;
    }

    public List<List<Nads>> getNads() {
        return nads;
    }

    public Contract getContract() {
        return contract;
    }

    public String getShare_url() {
        return share_url;
    }

    public Config getConfig() {
        return config;
    }

    /** Client settings; wxid is the WeChat app id. */
    public static class Config {
        private String wxid;

        public String getWxid() {
            return wxid;
        }
    }
}
