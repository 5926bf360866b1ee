/*
 * Computes the percentage on whatever thread the OSS client reports from, then posts a lambda
 * through a fresh main-looper Handler that passes the captured value to the callback.
 */
package app.progress;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.gtdev5.geetolsdk.mylibrary.util.AliOssAdvanceTool;

/**
 * Reports download progress as a percentage on the main thread.
 */
public final class DownloadProgressListener implements OSSProgressCallback<GetObjectRequest> {
    public final AliOssAdvanceTool.ProgressCallBack progressCallBack;

    public DownloadProgressListener(AliOssAdvanceTool.ProgressCallBack progressCallBack) {
        this.progressCallBack = progressCallBack;
    }

    @Override
    public final void onProgress(GetObjectRequest request, long currentSize, long totalSize) {
        // Multiplying by 1.0 forces double division: 512 of 2048 bytes gives 25.0, not 0.
        double percent = (currentSize * 1.0 / totalSize) * 100; new Handler(Looper.getMainLooper()).post(() -> progressCallBack.onProgressCallBack(percent));
    }
}
