// Stand-in for a Honor ad SDK internal (not served by any registry): ExoPlayer 2 media-source builder for cached
// ad videos. The stand-in plays no ad video and nothing calls these, so they refuse. Names kept as the app uses them.
package com.hihonor.adsdk.common.video.h.h.e;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.cache.Cache;

import java.util.HashMap;

public class d_2 {

    public MediaSource hnadsa(Cache cache, String url, boolean isEncrypt, String token) {
        throw new UnsupportedOperationException("ad video is not available (stand-in)");
    }

    public MediaSource hnadsa(Cache cache, String url, HashMap headers, boolean isEncrypt, String token) {
        throw new UnsupportedOperationException("ad video is not available (stand-in)");
    }
}
