/*
 * A lifecycle observer that is shared through one static instance and can be added to any
 * LifecycleOwner without changing how that owner behaves.
 */
package app.picture.camera;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public final class CameraLifecycleObserver implements LifecycleEventObserver {

    public static final CameraLifecycleObserver instance = new CameraLifecycleObserver();

    @Override
    public void onStateChanged(
            @NonNull LifecycleOwner source,
            @NonNull Lifecycle.Event event) {
        // Reacts to no event.
    }
}
