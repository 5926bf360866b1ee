// Stand-in for the Kuaishou ad SDK (not served by any registry): extra splash options, only held.
package com.kwad.sdk.api.model;

public class SplashAdExtraData {
    private boolean disableShakeStatus;

    public void setDisableShakeStatus(boolean disable) {
        this.disableShakeStatus = disable;
    }
}
