// Stand-in for a Honor ad SDK internal (not served by any registry): ad media player view, a plain FrameLayout
// that plays nothing. Names kept as the app uses them.
package com.hihonor.adsdk.base.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class HnPictureTextPlayerView extends FrameLayout {

    public HnPictureTextPlayerView(Context context) {
        super(context);
    }

    public HnPictureTextPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getLogTag() {
        return "HnPictureTextPlayerView";
    }

    /** Nothing to play. */
    public void judgeAutoPlay() {
    }
}
