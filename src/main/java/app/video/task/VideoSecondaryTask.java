package app.video.task;

import com.hihonor.adsdk.common.video.exo.a;

public final class VideoSecondaryTask implements Runnable {
    public final a videoPlayer;

    public VideoSecondaryTask(a videoPlayer) {
        this.videoPlayer = videoPlayer;
    }

    @Override
    public final void run() {
        // Calls hnadsa on the held player when run; videoPlayer must be non-null.
        videoPlayer.hnadsa();
    }
}
