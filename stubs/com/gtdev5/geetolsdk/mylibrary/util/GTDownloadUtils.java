// Replacement of the GeetolSDK library (not served by any registry): downloads a URL to a file of the app with OkHttp, reporting progress.
package com.gtdev5.geetolsdk.mylibrary.util;

import android.content.Context;
import android.os.Environment;

import com.gtdev5.geetolsdk.mylibrary.initialization.GeetolSDK;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class GTDownloadUtils {

    private static final GTDownloadUtils INSTANCE = new GTDownloadUtils();
    private OkHttpClient client;

    private GTDownloadUtils() {
    }

    public static GTDownloadUtils get() {
        return INSTANCE;
    }

    /** Listener calls come from OkHttp's worker thread. */
    public interface OnDownloadListener {
        void onDownloadSuccess(File file);

        /** Percent done, 0..100. */
        void onDownloading(int progress);

        void onDownloadFailed();
    }

    /**
     * Saves the URL's content as the file "name" in the app's download folder; a name without an
     * extension takes the extension of the URL's last path segment.
     */
    public void download(String url, String name, final OnDownloadListener listener) {
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            listener.onDownloadFailed();
            return;
        }
        final File target = new File(downloadDir(), fileName(httpUrl, name));
        synchronized (this) {
            if (client == null) {
                client = new OkHttpClient();
            }
        }
        client.newCall(new Request.Builder().url(httpUrl).get().build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onDownloadFailed();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        listener.onDownloadFailed();
                        return;
                    }
                    long total = body.contentLength();
                    long done = 0;
                    int last = -1;
                    byte[] buf = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(target)) {
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            out.write(buf, 0, n);
                            done += n;
                            if (total > 0) {
                                int p = (int) (done * 100 / total);
                                if (p != last) {
                                    last = p;
                                    listener.onDownloading(p);
                                }
                            }
                        }
                    }
                    listener.onDownloading(100);
                    listener.onDownloadSuccess(target);
                } catch (IOException e) {
                    target.delete();
                    listener.onDownloadFailed();
                }
            }
        });
    }

    private static File downloadDir() {
        Context ctx = GeetolSDK.getContext();
        File dir = ctx.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = new File(ctx.getFilesDir(), "download");
        }
        dir.mkdirs();
        return dir;
    }

    private static String fileName(HttpUrl url, String name) {
        String last = url.pathSegments().isEmpty() ? "" : url.pathSegments().get(url.pathSegments().size() - 1);
        if (name == null || name.isEmpty()) {
            return last.isEmpty() ? "download" : last;
        }
        int dot = last.lastIndexOf('.');
        if (name.indexOf('.') < 0 && dot > 0) {
            return name + last.substring(dot);
        }
        return name;
    }
}
