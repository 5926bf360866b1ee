// Stand-in for the Pangle ad SDK (not served by any registry): the manager from TTAdSdk.getAdManager().
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public interface TTAdManager {
    TTAdNative createAdNative(Context context);
}
