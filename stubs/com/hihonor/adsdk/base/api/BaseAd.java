// Stand-in for the Honor ad SDK (not served by any registry): common type of loaded ads.
package com.hihonor.adsdk.base.api;

public interface BaseAd {
}
