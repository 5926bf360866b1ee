/*
 * Static helpers for media3 sources that fill in fixed arguments before calling the owner's hnadsa
 * overloads.
 */
package app.video.cache;

import androidx.media3.datasource.cache.Cache;
import androidx.media3.exoplayer.source.MediaSource;

import com.hihonor.adsdk.common.video.h.h.d.d_2;

import java.util.HashMap;

/**
 * Default-argument overloads for building a media source through {@link d_2}.
 */
public final class CacheSourceDefaultsKt {

    /**
     * Passes true and a null token to the four-argument hnadsa.
     */
    public static MediaSource createMediaSource(d_2 owner, Cache cache, String url) {
        return owner.hnadsa(cache, url, true, null);
    }

    /**
     * Supplies a fresh empty HashMap on each call to the map-taking overload.
     */
    public static MediaSource createMediaSource(d_2 owner, Cache cache, String url, boolean isEncrypt, String token) {
        return owner.hnadsa(cache, url, new HashMap(), isEncrypt, token);
    }
}
