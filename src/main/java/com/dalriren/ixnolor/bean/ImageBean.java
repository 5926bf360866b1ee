package com.dalriren.ixnolor.bean;

import java.io.Serializable;

/**
 * One picture of a feedback or reply: a server URL, or a local file path for pictures not yet sent.
 */
public class ImageBean implements Serializable {

    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
