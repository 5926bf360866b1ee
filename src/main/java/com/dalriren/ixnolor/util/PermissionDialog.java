/*
 * Shows a full-width dialog pinned to the top of the screen, with a message line, a detail line
 * and a tappable sub view. It also holds a storage-permission list chosen once by Android version.
 * The last dialog built and its context are kept in static fields, so each new instance replaces
 * what the static helpers use. showDialog builds the dialog, shows it and then fills it. Showing
 * comes first because show runs onCreate, and onCreate binds the text views that updateMessage
 * writes to.
 */
package com.dalriren.ixnolor.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalriren.ixnolor.R;

import app.ui.dialog.listener.PermissionDialogClickListener;

public class PermissionDialog extends Dialog {
    /**
     * Shared by all instances and overwritten by every constructor call. onCreate inflates with it
     * and updateMessage casts it to Activity, so it must be an Activity.
     */
    private static Context context;
    private static PermissionDialog dialog;
    /**
     * Chosen once at class load: on API 28 or lower it holds the read and write external storage
     * pair, otherwise only MANAGE_EXTERNAL_STORAGE.
     */
    public static String[] Permissions = Build.VERSION.SDK_INT <= Build.VERSION_CODES.P ? getPermissions28() : getPermissions();
    public TextView messageView;
    public TextView detailView;
    public TextView subView;

    public PermissionDialog(Context context) {
        super(context, R.style.myLoadingDialog);
        this.context = context;
    }

    /**
     * Creates a dialog only when none is cached, so a later call with a different context still
     * gets the earlier dialog.
     */
    public static PermissionDialog getDialog(Context context) {
        if (dialog == null) {
            dialog = new PermissionDialog(context);
            return dialog;
        }
        return dialog;
    }

    public static String[] getPermissions() {
        return new String[]{
                Manifest.permission.MANAGE_EXTERNAL_STORAGE,
        };
    }

    public static String[] getPermissions28() {
        return new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
        };
    }

    /**
     * Always builds a fresh dialog and replaces the cached one. If any step throws, the trace is
     * printed and the same three steps run once more; a second failure propagates.
     */
    public static void showDialog(Context context, String message, String detail) {
        try {
            dialog = new PermissionDialog(context);
            dialog.show();
            dialog.updateMessage(message, detail);
        } catch (Exception e) {
            e.printStackTrace();
            dialog = new PermissionDialog(context);
            dialog.show();
            dialog.updateMessage(message, detail);
        }

    }

    /**
     * Inflates and binds the three views. The dialog closes on back or on a touch outside, and its
     * width and height are written to the window's attribute object after the content is set.
     */
    @SuppressLint("InflateParams")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = View.inflate(context, R.layout.dialog_permission2, null);
        messageView = root.findViewById(R.id.tv_message);
        detailView = root.findViewById(R.id.tv_detail);
        subView = root.findViewById(R.id.tv_sub);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        Window window = this.getWindow();
        window.setContentView(root);
        window.setGravity(Gravity.TOP);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        subView.setOnClickListener(new PermissionDialogClickListener(this));
    }

    /**
     * Posts the text change to the stored activity's UI thread. The null checks skip views that
     * onCreate has not yet bound.
     */
    public void updateMessage(String message, String detail) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (messageView != null) messageView.setText(message);
                if (detailView != null) detailView.setText(detail);
            }
        });

    }
}
