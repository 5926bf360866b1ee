package com.dalriren.ixnolor.util.qiniu;

/**
 * Reply of the app server's "secret.accesskey_enc" call (code "qiniuyun-kodo"): the result flags
 * plus the Qiniu upload token and the public domain of the bucket.
 */
public class QiNiuBean {
    private boolean issucc;
    private String code;
    private String msg;
    private DataBean data;

    public boolean isIssucc() {
        return issucc;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        // Upload token passed to UploadManager.put.
        private String token;
        // Public URL prefix; an uploaded file is at domain + key.
        private String domain;

        public String getToken() {
            return token;
        }

        public String getDomain() {
            return domain;
        }
    }
}
