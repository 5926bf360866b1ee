// Replacement of the GeetolSDK library (not served by any registry): base Application that hands
// its context to the SDK as soon as it is created.
package com.gtdev5.geetolsdk.mylibrary.base;

import android.app.Application;

import com.gtdev5.geetolsdk.mylibrary.initialization.GeetolSDK;

public class BaseGTApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        GeetolSDK.setContext(this);
    }
}
