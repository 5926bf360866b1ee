package app.ad.defaults;

import com.hihonor.adsdk.base.api.BaseAd;

/**
 * Default implementations of the download-model getters of {@link BaseAd}.
 */
public final class AdModelDefaultsKt {

    /**
     * Returns 0 for any owner, including null.
     */
    public static int getButtonDownLoadModel(BaseAd owner) {
        return 0;
    }

    /**
     * Returns 0 for any owner, including null.
     */
    public static int getGraphicDownLoadModel(BaseAd owner) {
        return 0;
    }
}
