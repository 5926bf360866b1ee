package com.dalriren.ixnolor.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One feedback with its pictures and the replies so far. status as in FeedbackBean.
 * Gson fills the typed fields (ReplyBean, ImageBean items); the getters hand the lists out as
 * List<Object> because the screens feed them straight into adapters typed on Any.
 */
public class FeedbackDetailBean implements Serializable {

    private int status;
    private String addtime;
    private String type;
    private String describe;
    private List<ReplyBean> reply = new ArrayList<>();
    private List<ImageBean> img = new ArrayList<>();

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    @SuppressWarnings("unchecked")
    public List<Object> getReply() {
        return (List<Object>) (List<?>) reply;
    }

    public void setReply(List<ReplyBean> reply) {
        this.reply = reply;
    }

    @SuppressWarnings("unchecked")
    public List<Object> getImg() {
        return (List<Object>) (List<?>) img;
    }

    public void setImg(List<ImageBean> img) {
        this.img = img;
    }
}
