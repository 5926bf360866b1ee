/*
 * Serializable record of one reply: time, text, staff and image list, plus an int type.
 * getItemType returns that type, so a multi-type adapter from the BaseRecyclerViewAdapterHelper
 * library can choose a row layout for each reply.
 */
package com.dalriren.ixnolor.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class ReplyBean implements Serializable, MultiItemEntity{

    /**
     * Constants for the item type. getItemType returns type unchanged, so a reply set to RIGHT
     * reports 1 and one set to LEFT reports 2.
     */
    public static final int RIGHT = 1, LEFT = 2;

    private String addtime;
    private String describe;
    private String staff;
    private int type;
    private List<ImageBean> img;


    @Override
    public int getItemType() {
        return type;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getDescribe() {
        return describe;
    }

    public List<ImageBean> getImg() {
        return img;
    }

    public String getStaff() {
        return staff;
    }

    public int getType() {
        return type;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setImg(List<ImageBean> img) {
        this.img = img;
    }

    public void setStaff(String staff) {
        this.staff = staff;
    }

    public void setType(int type) {
        this.type = type;
    }
}
