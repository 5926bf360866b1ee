// Replacement of the GeetolSDK library (not served by any registry): raw-text request callback.
package com.gtdev5.geetolsdk.mylibrary.callback;

import java.io.IOException;

import okhttp3.Request;

public interface DataCallBack {
    void requestSuceess(String result);

    void requestFailure(Request request, IOException e);
}
