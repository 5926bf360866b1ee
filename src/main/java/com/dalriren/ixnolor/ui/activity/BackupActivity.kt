/*
 * Lists backup files for the user and lets them create, import, restore, delete or clear them.
 * getData loads every saved file name on the IO dispatcher, keeps only names ending in ".class"
 * and hands that list to the adapter. The same rebuild runs whenever a BackChangeEventBean arrives
 * over EventBus. The activity subscribes in initData and unsubscribes in onDestroy. Create, import
 * and single delete change the adapter's rows directly, while clear-all empties mList and resets
 * the adapter.
 */
package com.dalriren.ixnolor.ui.activity

import android.app.Activity
import android.content.Intent
import android.database.Cursor
import android.provider.MediaStore
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils
import com.gtdev5.geetolsdk.mylibrary.widget.OnDialogClickListener
import com.dalriren.ixnolor.R
import com.dalriren.ixnolor.adpter.BackupAdapter
import com.dalriren.ixnolor.base.BaseActivity
import com.dalriren.ixnolor.bean.BackChangeEventBean
import com.dalriren.ixnolor.util.DialogUtil
import com.dalriren.ixnolor.util.FileUtil
import com.dalriren.ixnolor.util.LogUtil
import com.dalriren.ixnolor.util.SqliteSaveUtil
import com.dalriren.ixnolor.util.clickDelay
import com.dalriren.ixnolor.widget.BackupItemDialog
import kotlinx.android.synthetic.main.act_backup.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class BackupActivity : BaseActivity() {
    /**
     * Names of backup files shown in the list; null until initView creates it and binds it to the
     * adapter.
     */
    var mList: ArrayList<String>? = null
    var mAdapter: BackupAdapter? = null

    private fun getData() {
        // File reading runs on IO; the list the adapter shows is rebuilt on the main scope, so
        // the adapter never reads it while it changes.
        mainScope.launch {
            val arrays = withContext(Dispatchers.IO) {
                FileUtil.readAllSqliteData(this@BackupActivity)
            }
            // Clearing first keeps a refresh from appending names already shown. For example,
            // files a.class, b.class and c.txt leave the list with two entries.
            mList?.clear()
            for (key in arrays) {
                LogUtil.e("备份管理数据", key)
                if (key.endsWith(".class")) {
                    mList?.add(key)
                }
            }
            mAdapter?.setNewData(mList)
        }
    }

    /**
     * Called by EventBus for each posted BackChangeEventBean while registered. It reloads the
     * whole list from storage instead of patching single rows.
     */
    @Subscribe
    fun backupChangeEvent(event: BackChangeEventBean) {
        getData()
    }

    override fun initData() {
        getData()
        // The isRegistered check avoids a second register call, which EventBus rejects with an
        // exception, if initData runs again.
        if (!EventBus.getDefault()
                .isRegistered(this)
        ) EventBus.getDefault().register(this)
    }

    override fun initListener() {
        mAdapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                view: View,
                position: Int
            ) {
                BackupItemDialog(this@BackupActivity, mList?.get(position) ?: "", object :
                    BackupItemDialog.DialogClickListener {
                    override fun delete(isSuccess: Boolean, fileName: String) {
                        // The row is removed only when the dialog reports a successful delete. It
                        // uses the position captured when the item was clicked.
                        if (isSuccess) {
                            mAdapter?.remove(position)
                        }
                    }

                    override fun restore(fileName: String) {
                        // Restoring reads the chosen file back into the data store and leaves the
                        // list of backups unchanged.
                        mainScope.launch {
                            SqliteSaveUtil.importDataFromFile(this@BackupActivity, fileName)
                        }

                    }

                }).show()
            }

        })
        //清空备份
        title_bar_name_right.clickDelay {
            DialogUtil.ShowTipDialog(this, "清空备份", "确定清空所有备份吗?", "确定", object : OnDialogClickListener {
                override fun OnDialogOK() {
                    mainScope.launch {
                        try {
                            // Files are deleted one at a time on IO. An exception stops the loop,
                            // so the files after the failing one are not attempted.
                            mAdapter!!.data.forEach {
                                withContext(Dispatchers.IO) {
                                    FileUtil.deleteSqliteData(this@BackupActivity, it as String)
                                }
                            }
                        } catch (ex: Exception) {
                            LogUtil.e(TAG, ex.message.toString())
                        } finally {
                            // This runs whether or not a delete threw, so the list is emptied
                            // either way.
                            mList?.clear()
                            mAdapter?.setNewData(mList)
                        }
                    }
                }

                override fun OnDialogExit() {

                }
            })
        }
        //备份并保存
        backup_backup.clickDelay {
            mainScope.launch {
                // The current data is serialized to JSON and then written to a file. A row is
                // added only when a file comes back with the same ".class" suffix that getData
                // filters on.
                val backupContent = SqliteSaveUtil.dataToJson()
                val backupFile = SqliteSaveUtil.dataToFile(this@BackupActivity, backupContent)
                if (backupFile != null && backupFile.name.endsWith(".class")) {
                    ToastUtils.showShortToast("已保存至:${backupFile.absolutePath}")
                    mAdapter?.addData(backupFile.name);
                }
            }
        }
        //导入备份文件
        backup_import.clickDelay {
            // Opens the system picker for any openable document of any MIME type. onActivityResult
            // does not check request code 1.
            val intent = Intent()
            intent.action = Intent.ACTION_GET_CONTENT
            intent.type = "*/*"
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            startActivityForResult(intent, 1)
        }
    }

    override fun initView() {
        setContentView(R.layout.act_backup)
        showTitleBar("备份管理")
        title_bar_name_right.visibility = View.VISIBLE
        mList = ArrayList()
        mAdapter = BackupAdapter(R .layout.item_backup, mList)
        backup_rc.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mAdapter?.bindToRecyclerView(backup_rc)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker gives a result other than RESULT_OK and is ignored.
        if (resultCode == Activity.RESULT_OK) {
            val uri = data?.data;
            val projection = arrayOf(MediaStore.Files.FileColumns.DATA)
            // Asks the content provider for the DATA column to get a filesystem path for the
            // picked item; a provider without that column or row gives no path.
            val cursor: Cursor? = uri?.let { contentResolver.query(it, projection, null, null, null) }
            cursor?.use {
                val column_index = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA)
                // getColumnIndex returns -1 when the provider has no DATA column. An empty cursor
                // fails moveToFirst. Both cases leave path null and lead to the toast below.
                val path = if (column_index >= 0 && cursor.moveToFirst()) cursor.getString(column_index) else null
                if (path != null && path.endsWith(".class")) {
                    LogUtil.e("FileManagerActivity", path);
                    mainScope.launch {
                        val backupFile = withContext(Dispatchers.IO) {
                            // The picked file is copied into the app's storage off the main
                            // thread. The new row uses the copy's name, not the picked path.
                            FileUtil.copyFileToLocal(this@BackupActivity, path)
                        }
                        if (backupFile!=null&&backupFile.name.endsWith(".class")) {
                            ToastUtils.showShortToast("已保存至:${backupFile.absolutePath}")
                            mAdapter?.addData(backupFile.name)
                        }
                    }
                } else {
                    ToastUtils.showShortToast("所选文件不是备份文件");
                }
            }

        }
    }

    override fun onDestroy() {
        // Unregistering before super.onDestroy stops further events from triggering getData while
        // the activity is torn down.
        if (EventBus.getDefault()
                .isRegistered(this)
        ) EventBus.getDefault().unregister(this)
        super.onDestroy()
    }



}
