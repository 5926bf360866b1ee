// Stand-in for the Kuaishou ad SDK (not served by any registry): privacy controller the app overrides.
// Defaults deny everything; the stand-in never reads it.
package com.kwad.sdk.api;

import android.location.Location;

import java.util.List;

public abstract class KsCustomController {

    public boolean canUseStoragePermission() {
        return false;
    }

    public Location getLocation() {
        return null;
    }

    public boolean canReadLocation() {
        return false;
    }

    public boolean canUsePhoneState() {
        return false;
    }

    public String getAndroidId() {
        return null;
    }

    public String getImei() {
        return null;
    }

    public String[] getImeis() {
        return null;
    }

    public String getMacAddress() {
        return null;
    }

    public boolean canUseOaid() {
        return false;
    }

    public String getOaid() {
        return null;
    }

    public boolean canReadInstalledPackages() {
        return false;
    }

    public List<String> getInstalledPackages() {
        return null;
    }

    public boolean canUseNetworkState() {
        return false;
    }
}
