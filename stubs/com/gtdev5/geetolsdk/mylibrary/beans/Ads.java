// Replacement of the GeetolSDK library (not served by any registry): one banner of an ad slot (pos); link "vip" marks a member-only image.
package com.gtdev5.geetolsdk.mylibrary.beans;

public class Ads {
    private String pos;
    private String img;
    private String link;

    public String getPos() {
        return pos;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
