/*
 * Builds two vertical lists, a main one and a drawer, and each is backed by a
 * FileManagerRcAdapter. As soon as the view is created, it opens the system content picker. When a
 * pick comes back, the content Uri is resolved to a file path through the MediaStore DATA column,
 * and that path is logged and shown in a toast. The adapters and lists are built in initView. The
 * drawer entries are added in initData through safe calls, so they appear only if drawerList
 * already exists when initData runs.
 */
package com.dalriren.ixnolor.ui.activity

import android.app.Activity
import android.content.Intent
import android.provider.MediaStore
import android.widget.Toast
import androidx.loader.content.CursorLoader
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalriren.ixnolor.R
import com.dalriren.ixnolor.adpter.FileManagerRcAdapter
import com.dalriren.ixnolor.base.BaseActivity
import com.dalriren.ixnolor.bean.FileManagerDrawerBean
import com.dalriren.ixnolor.util.LogUtil
import java.io.File

class FileManagerActivity : BaseActivity() {

    private var mList: ArrayList<FileManagerDrawerBean>? = null
    private var mAdapter: FileManagerRcAdapter? = null

    private var drawerList: ArrayList<FileManagerDrawerBean>? = null
    private var drawerAdapter: FileManagerRcAdapter? = null

    override fun initData() {
        // With a null drawerList these adds do nothing, and no error is raised.
        drawerList?.add(FileManagerDrawerBean("QQ分享",""))
        drawerList?.add(FileManagerDrawerBean("微信分享",""))
    }

    override fun initView() {
        setContentView(R.layout.act_file_manager)
        showTitleBar("腾讯分享")

        // The adapter keeps a reference to this list, so later changes to mList are what it
        // displays.
        mList = ArrayList()
        mAdapter = FileManagerRcAdapter(R.layout.item_file_manager,mList)
        findViewById<RecyclerView>(R.id.file_manager_rc).layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mAdapter?.bindToRecyclerView(findViewById<RecyclerView>(R.id.file_manager_rc))

        drawerList = ArrayList()
        drawerAdapter = FileManagerRcAdapter(R.layout.item_file_manager,drawerList)
        findViewById<RecyclerView>(R.id.file_manager_drawer_rc).layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        drawerAdapter?.bindToRecyclerView(findViewById<RecyclerView>(R.id.file_manager_drawer_rc))

        //选择文件
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        // A wildcard MIME type with CATEGORY_OPENABLE lets the user pick any item that can be
        // opened as a stream.
        intent.type = "*/*"
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        // The picker starts from view setup, so every creation of this screen opens it right away.
        // Request code 1 is what onActivityResult receives back.
        startActivityForResult(intent, 1)
    }

    override fun initListener() {

    }

    /**
     * Only RESULT_OK is handled, so a cancelled pick does nothing. The content Uri is turned into
     * a path through the MediaStore DATA column; a provider that gives no path shows nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            var uri = data?.data
            val proj = arrayOf(MediaStore.Images.Media.DATA)
            uri?.also {
                var cursorLoader = CursorLoader(this, it, proj, null, null, null)
                // The query runs straight away on the calling thread and yields a cursor or null.
                // The null case is caught by the safe call below.
                var cursor = cursorLoader.loadInBackground()
                cursor.apply {
                    // use closes the cursor on every exit, including the early return@use paths.
                    cursor?.use { cursor ->
                        val column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA)
                        // getColumnIndex gives -1 when the provider lacks the DATA column. An
                        // empty cursor fails moveToFirst. Either case stops quietly.
                        if (column_index < 0 || !cursor.moveToFirst()) return@use
                        val realPath = cursor.getString(column_index) ?: return@use
                        with(File(realPath)){
                            LogUtil.e("FileManagerActivity",absolutePath)
                            Toast.makeText(this@FileManagerActivity,absolutePath,Toast.LENGTH_SHORT).show()
                        }
                    }
                }


            }
        }
    }

}
