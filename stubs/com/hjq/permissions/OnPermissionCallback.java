// Stand-in for XXPermissions (com.hjq.permissions, not served by any registry): result callback.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    /** permissions: those granted; allGranted: every requested permission is granted. */
    void onGranted(List<String> permissions, boolean allGranted);

    /** permissions: those not granted. Nothing happens by default. */
    default void onDenied(List<String> permissions, boolean doNotAskAgain) {
    }
}
