/*
 * On every scroll change in the observed view tree, passes the player's log tag and a fixed
 * message to b.hnadsc, then calls judgeAutoPlay so the player re-checks whether to play.
 */
package app.ad.scroll;

import android.view.ViewTreeObserver;

import com.hihonor.adsdk.base.player.HnPictureTextPlayerView;
import com.hihonor.adsdk.common.b.b;

public final class ScrollVisibilityListener implements ViewTreeObserver.OnScrollChangedListener {

    public final HnPictureTextPlayerView player;

    public ScrollVisibilityListener(HnPictureTextPlayerView player) {
        this.player = player;
    }

    @Override
    public final void onScrollChanged() { b.hnadsc(player.getLogTag(), "#TestScroll#isValidVisibleArea"); player.judgeAutoPlay(); }
}
