// Stand-in for the Honor ad SDK (not served by any registry): install result data (the stand-in never makes one).
package com.hihonor.adsdk.base.bean;

public class InstallResultBean {
    private String adUnitId;
    private String adRequestId;
    private String adId;
    private String imgUrl;
    private String brand;
    private String title;

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getAdRequestId() {
        return adRequestId;
    }

    public String getAdId() {
        return adId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getBrand() {
        return brand;
    }

    public String getTitle() {
        return title;
    }
}
