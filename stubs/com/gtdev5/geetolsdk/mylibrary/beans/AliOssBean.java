// Replacement of the GeetolSDK library (not served by any registry): object storage parameters handed out by the backend.
package com.gtdev5.geetolsdk.mylibrary.beans;

public class AliOssBean {
    private String accessKeyId;
    private String accessKeySecret;
    private String bucketName;
    private String endpoint;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getEndpoint() {
        return endpoint;
    }
}
