/*
 * Holds a flat set of response values, all strings except one boxed flag, exposed only through
 * plain getters and setters with no validation, defaults or derived values. Implementing
 * Serializable lets an instance be written and read whole through Java serialization, which keeps
 * each of these fields since none is transient or static.
 */
package com.gtdev5.geetolsdk.mylibrary.beans;

import java.io.Serializable;

public class UpdateDBean implements Serializable {

    /**
     * Every field starts as null and stays null until its setter is called, so readers must handle
     * null.
     */
    private String code;
    private String msg;
    private String ip;
    private String swt;
    private String vip;
    private String hpurl;

    /**
     * These strings are stored as given; nothing here parses or checks their content.
     */
    private String gds;
    private String nads;
    private String region;
    private String ads;
    private String contract;

    private String config;
    private String share_url;
    /**
     * A Boolean object rather than a primitive, so it can be null when unset; unboxing that null
     * throws NullPointerException.
     */
    private Boolean issucc;



    public String getCode()
    {
        return code;
    }

    public void setCode(String code)
    {
        this.code = code;
    }

    public String getMsg()
    {
        return msg;
    }

    public void setMsg(String msg)
    {
        this.msg = msg;
    }

    public String getIp()
    {
        return ip;
    }

    public void setIp(String ip)
    {
        this.ip = ip;
    }

    public String getSwt()
    {
        return swt;
    }

    public void setSwt(String swt)
    {
        this.swt = swt;
    }

    public String getVip()
    {
        return vip;
    }

    public void setVip(String vip)
    {
        this.vip = vip;
    }

    public String getGds()
    {
        return gds;
    }

    public void setGds(String gds)
    {
        this.gds = gds;
    }

    public String getNads()
    {
        return nads;
    }

    public void setNads(String nads)
    {
        this.nads = nads;
    }

    public String getRegion()
    {
        return region;
    }

    public void setRegion(String region)
    {
        this.region = region;
    }

    public String getAds()
    {
        return ads;
    }

    public void setAds(String ads)
    {
        this.ads = ads;
    }

    public String getContract()
    {
        return contract;
    }

    public void setContract(String contract)
    {
        this.contract = contract;
    }

    public String getConfig()
    {
        return config;
    }

    public void setConfig(String config)
    {
        this.config = config;
    }

    /**
     * The accessor names keep the field's underscore exactly rather than converting it to camel
     * case.
     */
    public String getShare_url()
    {
        return share_url;
    }

    public void setShare_url(String share_url)
    {
        this.share_url = share_url;
    }

    public String getHpurl() {
        return hpurl;
    }

    public void setHpurl(String hpurl) {
        this.hpurl = hpurl;
    }

    /**
     * Returns the boxed value as stored, which may be null rather than false.
     */
    public Boolean getIssucc() {
        return issucc;
    }

    public void setIssucc(Boolean issucc) {
        this.issucc = issucc;
    }
}
