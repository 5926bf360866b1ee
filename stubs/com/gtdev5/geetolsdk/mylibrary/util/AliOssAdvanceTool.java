// Replacement of the GeetolSDK library (not served by any registry): only the progress callback of its object storage transfers is used by the app.
package com.gtdev5.geetolsdk.mylibrary.util;

public final class AliOssAdvanceTool {

    private AliOssAdvanceTool() {
    }

    public interface ProgressCallBack {
        /** Progress in percent (0..100). */
        void onProgressCallBack(double progress);
    }
}
