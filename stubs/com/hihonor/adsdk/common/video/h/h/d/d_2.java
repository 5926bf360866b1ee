// Stand-in for a Honor ad SDK internal (not served by any registry): media3 media-source builder for cached ad
// videos. The stand-in plays no ad video and nothing calls these, so they refuse. Names kept as the app uses them.
package com.hihonor.adsdk.common.video.h.h.d;

import androidx.media3.datasource.cache.Cache;
import androidx.media3.exoplayer.source.MediaSource;

import java.util.HashMap;

public class d_2 {

    public MediaSource hnadsa(Cache cache, String url, boolean isEncrypt, String token) {
        throw new UnsupportedOperationException("ad video is not available (stand-in)");
    }

    public MediaSource hnadsa(Cache cache, String url, HashMap headers, boolean isEncrypt, String token) {
        throw new UnsupportedOperationException("ad video is not available (stand-in)");
    }
}
