// Stand-in for the Pangle ad SDK (not served by any registry): privacy controller the app overrides.
// Defaults deny everything; the stand-in never reads it.
package com.bytedance.sdk.openadsdk;

public abstract class TTCustomController {

    public boolean isCanUseWifiState() {
        return false;
    }

    public String getMacAddress() {
        return null;
    }

    public boolean isCanUseWriteExternal() {
        return false;
    }

    public String getDevOaid() {
        return null;
    }

    public boolean isCanUseAndroidId() {
        return false;
    }

    public String getDevImei() {
        return null;
    }

    public boolean isCanUseLocation() {
        return false;
    }

    public boolean alist() {
        return false;
    }

    public LocationProvider getTTLocation() {
        return null;
    }

    public boolean isCanUsePhoneState() {
        return false;
    }
}
