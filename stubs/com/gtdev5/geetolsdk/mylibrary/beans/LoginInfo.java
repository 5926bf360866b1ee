// Replacement of the GeetolSDK library (not served by any registry): the signed-in user as the backend describes it.
package com.gtdev5.geetolsdk.mylibrary.beans;

public class LoginInfo {
    private String user_id;
    private String ukey;
    private String tel;
    private String nickname;
    private String headimg;

    public String getUser_id() {
        return user_id;
    }

    public String getUkey() {
        return ukey;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimg() {
        return headimg;
    }
}
