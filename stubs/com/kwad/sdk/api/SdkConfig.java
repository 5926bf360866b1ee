// Stand-in for the Kuaishou ad SDK (not served by any registry): the init config, only held.
package com.kwad.sdk.api;

public final class SdkConfig {
    String appId;
    String appName;
    boolean showNotification;
    boolean debug;
    KsInitCallback startCallback;
    KsCustomController customController;

    private SdkConfig() {
    }

    public static final class Builder {
        private final SdkConfig config = new SdkConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            config.appName = appName;
            return this;
        }

        public Builder showNotification(boolean show) {
            config.showNotification = show;
            return this;
        }

        public Builder debug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public Builder setStartCallback(KsInitCallback callback) {
            config.startCallback = callback;
            return this;
        }

        public Builder customController(KsCustomController controller) {
            config.customController = controller;
            return this;
        }

        public SdkConfig build() {
            return config;
        }
    }
}
