/*
 * Lets the user build a list of place names, store it as a JSON string array under the
 * "add_location_list" key in SpUtils, and send one name back to the caller. Names come from saved
 * state, from the text field, or from the city in a Baidu location fix. Each add, remove or clear
 * rewrites the whole list to storage. The location service is created and bound to mListener in
 * onStart and released in onStop. Locating starts only from the permission callbacks, once both
 * location permissions are granted.
 */
package com.dalriren.ixnolor.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClientOption
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.gtdev5.geetolsdk.mylibrary.util.PermissionUtils
import com.gtdev5.geetolsdk.mylibrary.util.SpUtils
import com.gtdev5.geetolsdk.mylibrary.widget.OnDialogClickListener
import com.dalriren.ixnolor.R
import com.dalriren.ixnolor.adpter.AddLocationAdapter
import com.dalriren.ixnolor.base.BaseActivity
import com.dalriren.ixnolor.service.LocationService
import com.dalriren.ixnolor.util.DialogUtil
import com.dalriren.ixnolor.util.clickDelay
import kotlinx.android.synthetic.main.act_add_location.*
import java.lang.reflect.Type

class AddLocationActivity : BaseActivity() {

    /**
     * The adapter is built over this same list in initView, so its addData and remove calls change
     * mList. That is why gson.toJson(mList) right after them saves the change.
     */
    private var mList=ArrayList<String>()
    private var mAdapter: AddLocationAdapter? = null

    /*****
     * All permissions necessary for location
     ***** */
    private val PermissionsLOCATION = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    )

    /**
     * Permission results and activity results arrive through different callbacks, so this code and
     * RESULT_ACTION_SETTING can both be 1 without clashing.
     */
    val CHECK_LOCATION_PERMISSITONS = 1
    val RESULT_ACTION_SETTING = 1

    var locationService: LocationService? = null

    val gson:Gson= Gson()

    override fun initData() {
        // The empty default means nothing has been saved yet, so parsing is skipped.
        var json=SpUtils.getInstance().getString("add_location_list","")
        if (json!=""){
            try {
                // TypeToken keeps the generic element type, so Gson builds an ArrayList of String
                // rather than raw objects.
                var type: Type=object : TypeToken<ArrayList<String?>?>() {}.type
                var list=gson.fromJson<ArrayList<String>>(json,type)
                // Any parse or add failure is caught and ignored, and the list keeps whatever it
                // held before.
                mList.addAll(list)
                mAdapter?.setNewData(mList)
            }catch (e:Exception){
            }
        }

        // The history frame's visibility is set only here, so later adds or removes do not show or
        // hide it.
        if(mList.size==0){
            add_location_his_fl.visibility=View.GONE
        }else{
            add_location_his_fl.visibility=View.VISIBLE
        }
    }

    override fun initListener() {
        mAdapter.clickDelay{adapter, view, position ->
            val intent  = Intent();
            // The position indexes mList directly, because the adapter shows that list.
            intent.putExtra("location",mList.get(position))
            // The chosen entry goes back to the caller under the "location" extra.
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

        mAdapter?.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener{
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                when(view?.id){
                    R.id.item_add_location_cancel->{
                        // The adapter drops the row from the shared list, and the shorter list is
                        // then saved in place of the old one.
                        mAdapter?.remove(position)
                        SpUtils.getInstance().putString("add_location_list",gson.toJson(mList))
                    }
                }
            }
        })

        add_location_clearAll.clickDelay {
            // The list is cleared in place, and setNewData then redraws the adapter before the
            // empty array is saved.
            mList.clear()
            mAdapter?.setNewData(mList)
            SpUtils.getInstance().putString("add_location_list",gson.toJson(mList))
        }

        add_location_auto.clickDelay{
            // CHECK_LOCATION_PERMISSITONS is the code that onRequestPermissionsResult matches when
            // the system answers this request.
            PermissionUtils.checkAndRequestMorePermissions(this, PermissionsLOCATION,
                CHECK_LOCATION_PERMISSITONS, object : PermissionUtils.PermissionRequestSuccessCallBack {
                    // Start locating once the permissions are granted
                    override fun onHasPermission() {
                        locationService?.start()
                    }
                });

        }

        add_location_save.clickDelay {
            // The field text is added as it stands, so empty or repeated names become entries of
            // their own.
            mAdapter?.addData(add_location_edit.text.toString())
            SpUtils.getInstance().putString("add_location_list",gson.toJson(mList))
        }

    }

    override fun initView() {
        setContentView(R.layout.act_add_location)
        showTitleBar("添加地点")

        // The adapter gets mList itself, not a copy, which is the sharing every save in this class
        // depends on.
        mAdapter=AddLocationAdapter(R.layout.item_add_location,mList)
        add_location_rc.layoutManager=LinearLayoutManager(this,
            LinearLayoutManager.VERTICAL,false)
        mAdapter?.bindToRecyclerView(add_location_rc)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A return from the app settings screen checks the permissions again, so locating can
        // start if the user granted them there.
        super.onActivityResult(requestCode, resultCode, data)
        //Returned from the settings page
        if (requestCode == RESULT_ACTION_SETTING) {
            //Check permissions once more
            PermissionUtils.checkAndRequestMorePermissions(this, PermissionsLOCATION,
                CHECK_LOCATION_PERMISSITONS, object : PermissionUtils.PermissionRequestSuccessCallBack {
                    override fun onHasPermission() {
                        // After returning from settings, locating resumes only once the
                        // permissions are granted.
                        locationService?.start()
                    }
                });

        }
    }
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            CHECK_LOCATION_PERMISSITONS -> {
                // There are three outcomes. A grant starts locating. A plain refusal shows a
                // dialog whose OK asks again with the same permissions. A refusal with "don't ask
                // again" shows a dialog that opens the settings screen instead.
                PermissionUtils.onRequestMorePermissionsResult(this, permissions,
                    object : PermissionUtils.PermissionCheckCallBack {
                        override fun onHasPermission() {

                            locationService?.start()
                        }

                        override fun onUserHasAlreadyTurnedDown(vararg permission: String) {
                            DialogUtil.ShowTipDialog(
                                this@AddLocationActivity,
                                "温馨提示",
                                "授予权限能定位喔，点击确定继续授权",
                                "确定",
                                object : OnDialogClickListener {

                                    override fun OnDialogOK() {
                                        PermissionUtils.requestMorePermissions(
                                            this@AddLocationActivity, permissions,
                                            CHECK_LOCATION_PERMISSITONS
                                        )

                                    }

                                    override fun OnDialogExit() {

                                    }

                                })

                        }

                        override fun onUserHasAlreadyTurnedDownAndDontAsk(vararg permission: String) {
                            DialogUtil.ShowTipDialog(
                                this@AddLocationActivity,
                                "温馨提示",
                                "授予权限能定位喔，请到设置中允许权限",
                                "确定",object :
                                    OnDialogClickListener {

                                    override fun OnDialogOK() {
                                        var intent = Intent()
                                        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                                        // A "package" URI with this app's package name opens this
                                        // app's own details page, not the general settings list.
                                        intent.data = Uri.fromParts("package", packageName, null)
                                        // RESULT_ACTION_SETTING lets onActivityResult recognise
                                        // the return from this screen and check the permissions
                                        // again.
                                        startActivityForResult(intent, RESULT_ACTION_SETTING)

                                    }

                                    override fun OnDialogExit() {
                                    }
                                })
                        }

                    })
            }
        }
    }

    /**
     * Declaration of BDAbstractLocationListener to provide positioning point callback in asynchronous mode
     */
    private val mListener: BDAbstractLocationListener =
        object : BDAbstractLocationListener() {
            override fun onReceiveLocation(location: BDLocation?) {
                // A null fix, or a server, offline or criteria failure, shows the error code on
                // the auto button. Every other locType counts as success.
                if (location == null || location!!.locType == BDLocation.TypeServerError || location!!.locType == BDLocation.TypeOffLineLocationFail || location!!.locType == BDLocation.TypeCriteriaException) {
                    add_location_auto?.text =
                        "签到定位失败，错误码：" + location?.locType
                } else {
                    // The fix's city is added to the list and saved, so it shows up with the typed
                    // entries and is kept after the screen closes.
                    mAdapter?.addData(location.city)
                    SpUtils.getInstance().putString("add_location_list",gson.toJson(mList))
                    add_location_edit.hint="定位成功"
                }



            }
        }

    override fun onStart() {
        super.onStart()
        // A new service is made on each onStart. onStop unregisters and stops it, so each visible
        // period has exactly one registered listener.
        locationService =
            LocationService(this)
        locationService?.registerListener(mListener)
        var mOption= locationService?.getOption()
        // The purpose is set on the service's own option object, and that object is then applied
        // through the static setLocationOption.
        mOption?.setLocationPurpose(LocationClientOption.BDLocationPurpose.SignIn);
        LocationService.setLocationOption(mOption);
    }
    override fun onStop() {
        // The listener is removed before stopping, so no later fix reaches this activity's views.
        locationService?.unregisterListener(mListener)
        locationService?.stop()
        super.onStop()
    }
}
