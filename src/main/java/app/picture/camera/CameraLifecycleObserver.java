package app.picture.camera;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.luck.picture.lib.camera.CustomCameraView;

/**
 * Shared observer that keeps no per-owner data, so the one instance can be registered on any
 * lifecycle.
 */
public final class CameraLifecycleObserver implements LifecycleEventObserver {

    public static final CameraLifecycleObserver instance = new CameraLifecycleObserver();

    @Override
    public void onStateChanged(
            @NonNull LifecycleOwner source,
            @NonNull Lifecycle.Event event) {
        // Reacts to no event; only reads the camera view's button state.
        int buttonState = CustomCameraView.BUTTON_STATE_ONLY_CAPTURE;
    }
}
