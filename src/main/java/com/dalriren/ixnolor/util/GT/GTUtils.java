package com.dalriren.ixnolor.util.GT;

import android.text.TextUtils;

import com.dalriren.ixnolor.util.CommonUtils;
import com.gtdev5.geetolsdk.mylibrary.beans.AliOssBean;
import com.gtdev5.geetolsdk.mylibrary.util.Utils;

public class GTUtils {

    /**
     * Turns a stored picture path into a URL Glide can load. Full URLs and local paths pass
     * through unchanged; a bare OSS object key becomes http://bucket.endpoint/key. Without OSS
     * settings the path is returned as given.
     */
    public static String showAliOssPic(String path) {
        if (TextUtils.isEmpty(path)) {
            return path;
        }
        if (path.contains("://") || path.startsWith("/")) {
            return path;
        }
        AliOssBean aliOssBean = Utils.getAliOssParam();
        if (aliOssBean == null || TextUtils.isEmpty(aliOssBean.getBucketName())) {
            return path;
        }
        String url = CommonUtils.getImgUrl(aliOssBean.getBucketName(), path);
        return url != null ? url : path;
    }
}
