// Stand-in for the Pangle ad SDK (not served by any registry): the manager from TTAdSdk.getAdManager().
// The app uses no member of it, so it offers none and no ad can be loaded through it.
package com.bytedance.sdk.openadsdk;

public interface TTAdManager {
}
