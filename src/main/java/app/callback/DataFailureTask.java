/*
 * When run, passes the failed request and its IOException to the held data callback's
 * requestFailure; if the callback is null the run does nothing, while request and error pass
 * unchecked.
 */
package app.callback;

import com.gtdev5.geetolsdk.mylibrary.callback.DataCallBack;

import java.io.IOException;

import okhttp3.Request;

public final class DataFailureTask implements Runnable {
    public final DataCallBack callBack;
    public final Request      request;
    public final IOException   error;

    public DataFailureTask(DataCallBack callBack, Request request, IOException error) {
        this.callBack = callBack;
        this.request = request;
        this.error = error;
    }

    @Override
    public final void run() {
        if (null != callBack) callBack.requestFailure(request, error);
    }
}
