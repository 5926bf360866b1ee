package app.video.task;

import com.hihonor.adsdk.common.video.exo.a;

public final class VideoPrimaryTask implements Runnable {
    public final a videoPlayer;

    public VideoPrimaryTask(a videoPlayer) {
        this.videoPlayer = videoPlayer;
    }

    @Override
    public final void run() {
        // Calls hnadsc on the held player when run; videoPlayer must be non-null.
        videoPlayer.hnadsc();
    }
}
