/*
 * Holds one entry of the feedback list as plain fields with getters and setters. Being
 * Serializable, a whole entry can be written out and read back with Java serialization.
 */
package com.dalriren.ixnolor.bean;

import java.io.Serializable;

/**
 * One entry of the feedback list. status: 0 or 1 waiting for a reply, 2 replied, 99 resolved.
 */
public class FeedbackBean implements Serializable {

    /**
     * Stays 0 until set, so an entry never filled in has id 0.
     */
    private int id;
    private String title;
    private String type;
    private String describe;
    private String addtime;
    /**
     * Left unset it stays 0, which the status scale in the class comment reads as waiting for a
     * reply.
     */
    private int status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
