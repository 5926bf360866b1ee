// Stand-in for a Honor ad SDK internal (not served by any registry): the ExoPlayer-based ad video player; like
// its base, it plays nothing. Name kept as the app uses it.
package com.hihonor.adsdk.common.video.exo;

public class a extends com.hihonor.adsdk.common.video.a {
}
