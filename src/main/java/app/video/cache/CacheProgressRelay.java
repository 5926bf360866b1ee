/*
 * Cache-writer progress listener that keeps an owner and a cache key but ignores every progress
 * report, since onProgress is empty.
 */
package app.video.cache;

import androidx.media3.datasource.cache.CacheWriter;

import com.hihonor.adsdk.common.video.h.h.d.b;

public final class CacheProgressRelay implements CacheWriter.ProgressListener {
    public final b owner;
    public final String     key;

    public CacheProgressRelay(b owner, String key) {
        this.owner = owner;
        this.key = key;
    }

    @Override
    public final void onProgress(long requestLength, long bytesCached, long newBytesCached) {
    }
}
