// Stand-in for the Honor ad SDK (not served by any registry): the init config, only held.
package com.hihonor.adsdk.base.init;

public final class HnAdConfig {
    private String appId;
    private String appKey;
    private boolean supportMultiProcess;
    private boolean useTestTools;
    private HnRewardListener rewardListener;

    private HnAdConfig() {
    }

    public static final class Builder {
        private final HnAdConfig config = new HnAdConfig();

        public Builder setAppId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder setAppKey(String appKey) {
            config.appKey = appKey;
            return this;
        }

        public Builder setSupportMultiProcess(boolean support) {
            config.supportMultiProcess = support;
            return this;
        }

        public Builder useTestTools(boolean use) {
            config.useTestTools = use;
            return this;
        }

        public Builder setRewardListener(HnRewardListener listener) {
            config.rewardListener = listener;
            return this;
        }

        public HnAdConfig build() {
            return config;
        }
    }
}
