package app.video.task;

import com.hihonor.adsdk.common.video.exo.a;

public final class VideoTertiaryTask implements Runnable {
    public final a videoPlayer;

    public VideoTertiaryTask(a videoPlayer) {
        this.videoPlayer = videoPlayer;
    }

    @Override
    public final void run() {
        // Calls hnadse on the held player when run; videoPlayer must be non-null.
        videoPlayer.hnadse();
    }
}
