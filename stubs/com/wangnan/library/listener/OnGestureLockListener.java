// Stand-in for GestureLockView (com.wangnan.library, not served by any registry): gesture events.
package com.wangnan.library.listener;

public interface OnGestureLockListener {
    /** The finger went down on the grid. */
    void onStarted();

    /** A dot was added; progress is the pattern so far, e.g. "012". */
    void onProgress(String progress);

    /** The finger went up; result is the whole pattern ("" when no dot was touched). */
    void onComplete(String result);
}
