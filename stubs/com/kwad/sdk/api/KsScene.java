// Stand-in for the Kuaishou ad SDK (not served by any registry): describes an ad request.
package com.kwad.sdk.api;

import com.kwad.sdk.api.model.SplashAdExtraData;

public final class KsScene {
    private final long posId;
    private final String backUrl;

    private KsScene(long posId, String backUrl) {
        this.posId = posId;
        this.backUrl = backUrl;
    }

    public static final class Builder {
        private final long posId;
        private String backUrl;
        private SplashAdExtraData splashExtraData;

        public Builder(long posId) {
            this.posId = posId;
        }

        public Builder setBackUrl(String backUrl) {
            this.backUrl = backUrl;
            return this;
        }

        public Builder setSplashExtraData(SplashAdExtraData splashExtraData) {
            this.splashExtraData = splashExtraData;
            return this;
        }

        /**
         * Drops the builder's splash extra data, which the SDK's scene carries with the request.
         */
        public KsScene build() {
            return new KsScene(posId, backUrl);
        }
    }
}
