// Stand-in for the Pangle ad SDK (not served by any registry): location type the controller may return (the app returns null).
package com.bytedance.sdk.openadsdk;

public interface LocationProvider {
}
