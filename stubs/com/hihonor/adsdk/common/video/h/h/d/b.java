// Stand-in for a Honor ad SDK internal (not served by any registry): a video cache task type, used by the app
// as a field type only. Name kept as the app uses it.
package com.hihonor.adsdk.common.video.h.h.d;

public class b {
}
