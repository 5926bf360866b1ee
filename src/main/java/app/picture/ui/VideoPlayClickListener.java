/*
 * Starts video playback for a media item on click, using a globally registered custom play
 * callback if there is one and otherwise launching the built-in video player with the stored path.
 */
package app.picture.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnVideoSelectedPlayCallback;
import com.luck.picture.lib.tools.JumpUtils;

public final class VideoPlayClickListener implements View.OnClickListener {
    public final LocalMedia media;
    public final String videoPath;
    public final ViewGroup container;

    public VideoPlayClickListener(LocalMedia media, String videoPath, ViewGroup container) {
        this.media = media;
        this.videoPath = videoPath;
        this.container = container;
    }

    @Override
    public void onClick(View v) {
        // The callback is read from the static PictureSelectionConfig field at click time, so
        // setting or clearing it later still changes what a click does.
        OnVideoSelectedPlayCallback customVideoPlayCallback =
                PictureSelectionConfig.customVideoPlayCallback;
        if (customVideoPlayCallback != null) {
            customVideoPlayCallback.startPlayVideo(media);
        } else {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // The flag marks this as an external preview, and the path comes from the constructor
            // rather than from the media item.
            bundle.putBoolean("isExternalPreviewVideo", true);
            bundle.putString("videoPath", videoPath);
            intent.putExtras(bundle);
            // The launch context is taken from the container view, so the container has to belong
            // to a live screen.
            Context context = container.getContext();
            JumpUtils.startPictureVideoPlayActivity(context, bundle,
                    PictureConfig.PREVIEW_VIDEO_CODE);
        }
    }
}
