/*
 * When run, hands the held callback's onError the response, its HTTP status code and the
 * exception; the response must be non-null because code() is read first.
 */
package app.callback;

import com.gtdev5.geetolsdk.mylibrary.callback.BaseCallback;

import okhttp3.Response;

public final class CallbackErrorRelay implements Runnable {
    public final BaseCallback callback;
    public final Response response;
    public final Exception  exception;

    public CallbackErrorRelay(BaseCallback callback, Response response, Exception exception) {
        this.callback = callback;
        this.response = response;
        this.exception = exception;
    }

    @Override
    public final void run() {
        callback.onError(response, response.code(), exception);
    }
}
