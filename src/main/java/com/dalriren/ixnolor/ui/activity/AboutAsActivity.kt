/*
 * Builds the about screen: it shows the version name and the contact number, hides the share and
 * contact rows, and holds a switch for an ad-data setting. Toggling the switch calls updateData
 * with "1" or "0", which pushes a rebuilt TTAdConfig to TTAdSdk. It then stores the choice under
 * the "isGx" preference, which initView reads back on the next visit. The version row runs an
 * update check: it tests the network, calls postNews, and either shows DownloadApkDialog or a
 * toast. The filing row opens a web page.
 */
package com.dalriren.ixnolor.ui.activity

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.view.View
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView

import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.gtdev5.geetolsdk.mylibrary.beans.GetNewBean
import com.gtdev5.geetolsdk.mylibrary.callback.BaseCallback
import com.gtdev5.geetolsdk.mylibrary.http.HttpUtils
import com.gtdev5.geetolsdk.mylibrary.util.DataSaveUtils
import com.gtdev5.geetolsdk.mylibrary.util.SpUtils
import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils
import com.gtdev5.geetolsdk.mylibrary.util.Utils
import com.dalriren.ixnolor.R
import com.dalriren.ixnolor.base.BaseActivity
import com.dalriren.ixnolor.util.TxtCopyUtil
import com.dalriren.ixnolor.util.adset.TTAdManagerHolder
import com.dalriren.ixnolor.util.clickDelay
import com.dalriren.ixnolor.widget.DownloadApkDialog

import okhttp3.Request
import okhttp3.Response

class AboutAsActivity : BaseActivity() {


    override fun initView() {
        setContentView(R.layout.act_about_us)
        showTitleBar("关于我们", true)

        // If getVersionName returns null, the string concatenation shows "vnull".
        findViewById<TextView>(R.id.about_version_code).text = "v" + getVersionName(this)
        // When contract is null the safe call passes null, and the TextView then shows empty text.
        findViewById<TextView>(R.id.about_contact_us_code).text =
            DataSaveUtils.getInstance().contract?.num
        findViewById<TextView>(R.id.about_share).visibility = View.GONE
        findViewById<TextView>(R.id.about_contact_us).visibility = View.GONE

        val gxSwitch = findViewById<Switch>(R.id.switch_gx)
        // With no stored value the switch starts on.
        // The saved state is applied before the listener is attached, so restoring it does not
        // call updateData or write the preference again.
        gxSwitch.isChecked = SpUtils.getInstance().getBoolean("isGx", true)
        // This looks up the same view as gxSwitch. Each toggle first sends the new ad config and
        // then saves the state.
        findViewById<Switch>(R.id.switch_gx).setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                updateData("1")
                SpUtils.getInstance().putBoolean("isGx", true)
            } else {
                updateData("0")
                SpUtils.getInstance().putBoolean("isGx", false)
            }
        }


    }

    fun updateData(personalTypeValue: String?) {
        // The value returned by getData becomes the only data in a new TTAdConfig, and
        // updateAdConfig applies it to the running SDK.
        var personalAdConfig =
            TTAdManagerHolder.getData(personalTypeValue);
        var newAdConfig = TTAdConfig.Builder()
            .data(personalAdConfig)
            .build();
        TTAdSdk.updateAdConfig(newAdConfig);

    }

    override fun initData() {
    }


    override fun initListener() {
        // Only this row starts the update check.
        findViewById<TextView>(R.id.about_version).clickDelay {
            autoUpdateVersion()
        }
        findViewById<TextView>(R.id.about_contact_us).clickDelay {
            // This listener is attached, but initView sets the row to GONE, so it cannot be
            // tapped.
            TxtCopyUtil.setClipboardChild(
                this,
                DataSaveUtils.getInstance().contract?.num
            )
        }
        findViewById<LinearLayout>(R.id.ll_beian).clickDelay {
            val uri = Uri.parse("https://beian.miit.gov.cn/#/Integrated/recordQuery")
            // If no app handles ACTION_VIEW for this URI, startActivity throws
            // ActivityNotFoundException.
            val intent = Intent(Intent.ACTION_VIEW, uri)
            startActivity(intent)
        }
    }



    /**
     * 获取版本号
     * @param context 上下文
     * @return 返回版本号
     */
    fun getVersionCode(context: Context): Int {
        // Stays 0 if the package lookup fails. versionCode is the deprecated int field of
        // PackageInfo.
        var versionCode = 0
        val packageManager: PackageManager = context.getPackageManager()
        var packageInfo: PackageInfo
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0)
            versionCode = packageInfo.versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return versionCode
    }

    /**
     * 获取版本名称
     * @param context 上下文
     * @return 返回版本名称，例如：3.4.3
     */
    fun getVersionName(context: Context): String? {
        // Stays null if the lookup of this app's own package fails.
        var versionName: String? = null
        val packageManager: PackageManager = context.getPackageManager()
        var packageInfo: PackageInfo
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0)
            versionName = packageInfo.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return versionName
    }
    private fun autoUpdateVersion() {
        // When offline, a long toast is shown and no request is sent.
        if (!Utils.isNetworkAvailable(this)) {
            ToastUtils.showLongToast("请检查网络链接")
            return
        }
        // Only onSuccess does anything. The before, failure and error callbacks are empty, so
        // those outcomes show nothing to the user.
        HttpUtils.getInstance().postNews(object : BaseCallback<GetNewBean>() {


            override fun onRequestBefore() {
            }

            override fun onFailure(request: Request?, e: Exception?) {
            }

            override fun onError(response: Response, errorCode: Int, e: Exception?) {
            }

            override fun onSuccess(response: Response?, t: GetNewBean?) {

                // Non-successful responses are dropped. A successful response with a null bean, or
                // with isHasnew false, gets the "already latest" toast.
                if (response != null && response.isSuccessful) {

                    when {
                        t!=null&&t.isHasnew-> {
                            val provider = "com.welronix.jnrdsr.fileprovider";
                            // The dialog receives the bean with the update data and the file
                            // provider authority string.
                            val downloadApkDialog = DownloadApkDialog(
                                this@AboutAsActivity,
                                t,
                               provider)
                            downloadApkDialog.show()
                        }
                        else -> ToastUtils.showShortToast("当前已是最新版本！")
                    }
                }
            }


        })

    }
}
