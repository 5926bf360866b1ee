package com.dalriren.ixnolor.generated.callback;

import android.view.View;

/**
 * Forwards View clicks to a {@link Listener}, passing along the id it was created with.
 */
public final class OnClickListener implements android.view.View.OnClickListener {
    public final OnClickListener.Listener listener;
    public final int callbackId;

    /**
     * A null listener is accepted here and fails only when a click arrives.
     */
    public OnClickListener(OnClickListener.Listener listener, int callbackId) {
        this.listener = listener;
        this.callbackId = callbackId;
    }

    @Override
    public void onClick(android.view.View view) {
        // Passing the stored id back lets one Listener shared by several views tell which one was
        // clicked.
        listener._internalCallbackOnClick(callbackId, view);
    }

    public interface Listener {
        /**
         * Called with the callback id and the clicked view.
         */
        public void _internalCallbackOnClick(int callbackId, android.view.View view);

    }
}
