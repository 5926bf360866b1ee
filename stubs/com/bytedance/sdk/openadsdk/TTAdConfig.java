// Stand-in for the Pangle ad SDK (not served by any registry): the init config, only held.
package com.bytedance.sdk.openadsdk;

public final class TTAdConfig {
    private String appId;
    private boolean useTextureView;
    private String appName;
    private String data;
    private int titleBarTheme;
    private boolean allowShowNotify;
    private boolean allowShowPageWhenScreenLock;
    private boolean debug;
    private int[] directDownloadNetworkType;
    private TTCustomController customController;
    private boolean supportMultiProcess;

    private TTAdConfig() {
    }

    public String getData() {
        return data;
    }

    void setData(String data) {
        this.data = data;
    }

    public static final class Builder {
        private final TTAdConfig config = new TTAdConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder useTextureView(boolean useTextureView) {
            config.useTextureView = useTextureView;
            return this;
        }

        public Builder appName(String appName) {
            config.appName = appName;
            return this;
        }

        public Builder data(String data) {
            config.data = data;
            return this;
        }

        public Builder titleBarTheme(int theme) {
            config.titleBarTheme = theme;
            return this;
        }

        public Builder allowShowNotify(boolean allow) {
            config.allowShowNotify = allow;
            return this;
        }

        public Builder allowShowPageWhenScreenLock(boolean allow) {
            config.allowShowPageWhenScreenLock = allow;
            return this;
        }

        public Builder debug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public Builder directDownloadNetworkType(int... types) {
            config.directDownloadNetworkType = types;
            return this;
        }

        public Builder customController(TTCustomController controller) {
            config.customController = controller;
            return this;
        }

        public Builder supportMultiProcess(boolean support) {
            config.supportMultiProcess = support;
            return this;
        }

        public TTAdConfig build() {
            return config;
        }
    }
}
