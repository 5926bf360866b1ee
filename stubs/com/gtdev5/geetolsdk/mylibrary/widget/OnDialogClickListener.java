// Replacement of the GeetolSDK library (not served by any registry): OK / exit buttons of a prompt dialog.
package com.gtdev5.geetolsdk.mylibrary.widget;

public interface OnDialogClickListener {
    void OnDialogOK();

    void OnDialogExit();
}
