/*
 * Drives a splash screen's startup chain. initData reads the first-register flag, picks the
 * permission set and calls bindDevice. bindDevice stores a device id and calls registerId, which
 * registers on first run and otherwise goes straight to getUpdateInfo. getUpdateInfo calls
 * getAliOssData and the subclass hook onUpdateDone when the update info is accepted, or on network
 * trouble when an UpdateBean is cached; in other cases it shows a blocking restart dialog.
 * Permission results and returns from system settings loop back into bindDevice; nothing in this
 * class calls initData.
 */
package com.dalriren.ixnolor.base;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gtdev5.geetolsdk.mylibrary.base.BaseGTActivity;
import com.gtdev5.geetolsdk.mylibrary.beans.ResultBean;
import com.gtdev5.geetolsdk.mylibrary.beans.UpdateBean;
import com.gtdev5.geetolsdk.mylibrary.callback.BaseCallback;
import com.gtdev5.geetolsdk.mylibrary.http.HttpUtils;
import com.gtdev5.geetolsdk.mylibrary.util.DataSaveUtils;
import com.gtdev5.geetolsdk.mylibrary.util.DeviceUtils;
import com.gtdev5.geetolsdk.mylibrary.util.PermissionUtils;
import com.gtdev5.geetolsdk.mylibrary.util.SpUtils;
import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils;
import com.gtdev5.geetolsdk.mylibrary.util.Utils;
import com.gtdev5.geetolsdk.mylibrary.widget.CenterDialog;
import com.gtdev5.geetolsdk.mylibrary.widget.OnDialogClickListener;
import com.dalriren.ixnolor.R;

import app.ixnolor.splash.SplashExitDialogListener;
import app.ixnolor.splash.SplashFinishDialogListener;

import okhttp3.Request;
import okhttp3.Response;

public abstract class BaseSplashActivity extends BaseGTActivity {

    /**
     * Both this and context point at the activity itself; onCreate sets them, and they are null
     * before it runs.
     */
    public BaseSplashActivity activity;
    /**
     * In-memory copy of the stored geetol_first_register flag, loaded in initData and set back to
     * true when an update check is rejected with a message.
     */
    private boolean isFirstRegister;
    public static final int RESULT_ACTION_SETTING = 1;

    /**
     * Permission request code; it has the same value as RESULT_ACTION_SETTING, but one is matched
     * in onRequestPermissionsResult and the other in onActivityResult.
     */
    private int RESULT_ACTION_USAGE_ACCESS_SETTINGS = 1;
    /**
     * Chosen in initData by SDK level and null until then; onActivityResult passes it to the
     * permission check.
     */
    private String[] Permissions;
    public Context context;


    public abstract int getLayoutId();

    /**
     * Called once getUpdateInfo accepts the server's update info or falls back to a cached
     * UpdateBean; it is the hand-off to the subclass.
     */
    public abstract void onUpdateDone();


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        activity = this;
        setContentView(getLayoutId());
    }

    /**
     * Makes sure a device id exists, then continues with registerId. With no id in
     * SharedPreferences, a new UUID is stored there and through saveDeviceID; with one present, it
     * is saved again through saveDeviceID so both copies match.
     */
    private void bindDevice() {
        try {
            if (TextUtils.isEmpty(DeviceUtils.getSpDeviceId())) {
                //如果没有在SharedPreference中找到之前写入的信息
                String deviceId = DeviceUtils.getUUID();
                //把deviceId写入SharedPreferences
                DeviceUtils.putSpDeviceId(deviceId);
                DeviceUtils.saveDeviceID(deviceId, this);
            } else {
                String dataID = DeviceUtils.getSpDeviceId();
                if (TextUtils.isEmpty(DeviceUtils.getSpDeviceId())) {
                    dataID = DeviceUtils.readDeviceID(this);
                    DeviceUtils.putSpDeviceId(dataID);
                } else {
                    DeviceUtils.saveDeviceID(dataID, this);
                }
            }
        } catch (Exception e) {
            //唯一验证码读取异常处理
        }
        // This call is outside the try, so an error while handling the id is swallowed and
        // registration still goes ahead.
        registerId();
    }

    /**
     * Shows a two-button tip dialog; its clicks go through SplashExitDialogListener, which is
     * given the caller's listener and the dialog.
     */
    public void ShowTipDialog(String title, String text, String btStr, OnDialogClickListener listener) {
        int[] on_click_ids = new int[]{R.id.dialog_bt_dis, R.id.dialog_bt_ok};//点击事件按钮id
        CenterDialog centerDialog = new CenterDialog(activity, R.layout.dialog_show_tips, on_click_ids, false);
        centerDialog.setOnCenterClickListener(new SplashExitDialogListener(this, listener, centerDialog));
        // A finishing activity gets no dialog, and the texts are set only after show, inside the
        // same check.
        if (!isFinishing()) {//判断activity是否已结束
            centerDialog.show();
            centerDialog.setText(R.id.dialog_tv_title, title);
            centerDialog.setText(R.id.dialog_tv_text, text);
            centerDialog.setText(R.id.dialog_bt_ok, btStr);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the request made with this code is handled; PermissionUtils sorts the result into
        // all granted, denied, or denied with do-not-ask.
        if (requestCode == RESULT_ACTION_USAGE_ACCESS_SETTINGS) {
            PermissionUtils.onRequestMorePermissionsResult(context, permissions, new PermissionUtils.PermissionCheckCallBack() {
                @Override
                public void onHasPermission() {
                    // 全部权限申请完成
                    bindDevice();
                }

                @Override
                public void onUserHasAlreadyTurnedDown(String... permission) {
                    // 权限拒绝
                    ShowTipDialog("温馨提示", "授予权限才能正常使用本软件哦，点击确定继续授权，若不同意则可能影响app体验感受", "确定", new OnDialogClickListener() {
                        @Override
                        public void OnDialogExit() {
                        }

                        @Override
                        public void OnDialogOK() {
                        }
                    });
                }

                // Once asking again is turned off, the tip offers to leave, which closes the
                // splash, or to open the settings screen.
                @Override
                public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                    // 权限拒绝且不再提示
                    ShowTipDialog("温馨提示", "授予权限才能正常使用本软件哦，请到设置中允许权限", "确定", new OnDialogClickListener() {
                        @Override
                        public void OnDialogExit() {
                            finish();//关闭页面
                        }

                        @Override
                        public void OnDialogOK() {
                            Intent intent = new Intent();
                            // Opens this app's details page in system settings; coming back from
                            // it arrives in onActivityResult under RESULT_ACTION_SETTING.
                            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            Uri uri = Uri.fromParts("package", BaseSplashActivity.this.getPackageName(), null);
                            intent.setData(uri);
                            startActivityForResult(intent, RESULT_ACTION_SETTING);
                        }
                    });
                }
            });

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RESULT_ACTION_SETTING) {
            // After settings, the stored Permissions are checked again with the permission request
            // code and bindDevice as the callback, so the flow rejoins onRequestPermissionsResult
            // or startup.
            PermissionUtils.checkAndRequestMorePermissions(activity, Permissions, RESULT_ACTION_USAGE_ACCESS_SETTINGS, () -> bindDevice());
        }
    }

    public String[] getPermissions() {
        return new String[]{WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE};
    }

    /**
     * The set for P and below, which adds READ_PHONE_STATE to the two storage permissions.
     */
    public String[] getPermissions28() {
        return new String[]{READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE};
    }

    public void update() {

    }

    /**
     * Network failure, an error and no network all fall back to the UpdateBean cached before the
     * request: with one, getAliOssData and onUpdateDone run; without one, the restart dialog
     * appears.
     */
    public void getUpdateInfo() {
        UpdateBean updateBean = DataSaveUtils.getInstance().getUpdate();

        //检查更新
        if (Utils.isNetworkAvailable(this)) {
            HttpUtils.getInstance().postUpdate(new BaseCallback<UpdateBean>() {

                @Override
                public void onRequestBefore() {
                }

                @Override
                public void onFailure(Request request, Exception e) {
                    if (updateBean != null) {
                        getAliOssData();
                        onUpdateDone();
                    } else {
                        showRestartDialog();
                    }
                }

                @Override
                public void onSuccess(Response response, UpdateBean updateBean) {
                    if (updateBean != null) {
                        if (updateBean.getIssucc()) {
                            getAliOssData();
                            onUpdateDone();
                        } else {
                            // A rejection that carries a message clears the stored user and resets
                            // the first-register flag, stored and in memory, before binding again,
                            // so registerId registers the device anew.
                            if (!TextUtils.isEmpty(updateBean.getMsg())) {
                                isFirstRegister = true;
                                SpUtils.getInstance().putBoolean("geetol_first_register", true);
                                SpUtils.getInstance().putString("user_id", "");
                                SpUtils.getInstance().putString("user_key", "");
                                SpUtils.getInstance().putString("user_head", "");
                                bindDevice();
                            }
                        }
                    }
                }

                @Override
                public void onError(Response response, int errorCode, Exception e) {
                    if (updateBean != null) {
                        getAliOssData();
                        onUpdateDone();
                    } else {
                        showRestartDialog();
                    }
                }

            });
        } else {
            // Offline with a cached update, startup goes on and the return skips checkLogin.
            // Offline without one, the dialog shows and checkLogin is reached, but it does nothing
            // because it also needs the network.
            if (updateBean != null) {
                getAliOssData();
                onUpdateDone();
                return;
            } else {
                showRestartDialog();
            }
        }

        // Runs right after postUpdate is sent, without waiting for its callback.
        checkLogin();
    }

    /**
     * Asks the server whether the stored user is still logged in, only when online with a
     * non-empty user id. The result is only logged, and the server's message is toasted on
     * rejection; no state changes, and failures are ignored.
     */
    private void checkLogin() {
        if (Utils.isNetworkAvailable(BaseSplashActivity.this) && !TextUtils.isEmpty(Utils.getUserId())) {
            HttpUtils.getInstance().checkLogin(new BaseCallback<ResultBean>() {
                @Override
                public void onRequestBefore() {
                }

                @Override
                public void onFailure(Request request, Exception e) {
                }

                @Override
                public void onSuccess(Response response, ResultBean resultBean) {
                    if (resultBean != null) {
                        if (resultBean.isIssucc()) {
                            Log.e("校验登录:", "已经登录过");
                        } else {
                            if (!TextUtils.isEmpty(resultBean.getMsg())) {
                                ToastUtils.showShortToast(resultBean.getMsg());
                            }
                            Log.e("校验登录:", "已在别机登录，本机下线");
                        }
                    }
                }

                @Override
                public void onError(Response response, int errorCode, Exception e) {
                }

            });
        }
    }

    /**
     * Requests the ali_oss_param data unless the stored value is present and is not the text null.
     */
    private void getAliOssData() {
        String aliOss = SpUtils.getInstance().getString("ali_oss_param");
        if (!TextUtils.isEmpty(aliOss) && !aliOss.equals("null")) {
            return;
        }
        // All callbacks are empty, so nothing in this class reads the response.
        HttpUtils.getInstance().getAliOss(new BaseCallback<ResultBean>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
            }

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {

            }
        });
    }

    /**
     * Success moves on to getUpdateInfo and then clears the stored flag. Failure, an error or no
     * network shows the restart dialog, and a rejection only toasts its message.
     */
    private void registerId() {
        // Read in initData and defaults to true, so a fresh install always registers first; a
        // rejected update check sets it again.
        if (isFirstRegister) {
            //注册ID
            if (Utils.isNetworkAvailable(this)) {
                HttpUtils.getInstance().postRegister(new BaseCallback<ResultBean>() {
                    @Override
                    public void onRequestBefore() {
                    }

                    @Override
                    public void onFailure(Request request, Exception e) {
                        showRestartDialog();
                    }

                    @Override
                    public void onSuccess(Response response, ResultBean resultBean) {
                        if (resultBean != null) {
                            if (resultBean.isIssucc()) {
                                getUpdateInfo();
                                // Only the stored flag is cleared; isFirstRegister stays true in
                                // this activity, so a later bindDevice here registers again.
                                SpUtils.getInstance().putBoolean("geetol_first_register", false);
                            } else {
                                if (!TextUtils.isEmpty(resultBean.getMsg())) {
                                    ToastUtils.showShortToast(resultBean.getMsg());
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Response response, int errorCode, Exception e) {
                        showRestartDialog();
                    }

                });
            } else {
                showRestartDialog();
            }
        } else {
            getUpdateInfo();
        }
    }

    public void initData() {
        isFirstRegister = SpUtils.getInstance().getBoolean("geetol_first_register", true);

        // VERSION_CODES.P is API 28, so API 28 and below get the set with READ_PHONE_STATE; API
        // 29, for example, gets only the two storage permissions.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P)
            Permissions = getPermissions28();
        else
            Permissions = getPermissions();
        // Permissions is only stored here; the request that uses it is made after a return from
        // settings.
        bindDevice();

    }


    /**
     * 显示重试弹窗
     */
    public void showRestartDialog() {
        int[] on_click_ids = new int[]{R.id.dialog_bt_ok};//点击事件按钮id
        CenterDialog centerDialog = new CenterDialog(activity, R.layout.gt_dialog_restart_app, on_click_ids, false);
        centerDialog.setOnCenterClickListener(new SplashFinishDialogListener(this, centerDialog));
        if (!isFinishing()) {//判断activity是否已结束
            centerDialog.show();
            // With outside touches and back both ignored, the button is the only way to close it.
            centerDialog.setCanceledOnTouchOutside(false); // 点击外部不可dismiss
            centerDialog.setCancelable(false);
        }
    }
}
