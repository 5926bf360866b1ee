/*
 * Lets the user build a list of future moments, each kept as a string of Unix seconds, and returns
 * them to the caller as one comma-joined "sms_string" result extra. initData reads the incoming
 * "sms_list" string, sets it as the result at once, and splits it into mList, which initView hands
 * to the adapter. Adding or tapping a row opens a date picker, then a time picker. The time
 * picker's callback edits mList, re-sorts it, refreshes the adapter and rewrites the extra through
 * setResultData.
 */
package com.dalriren.ixnolor.ui.activity

import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.TimePicker
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils
import com.dalriren.ixnolor.R
import com.dalriren.ixnolor.adapter.SmsListAdapter
import com.dalriren.ixnolor.base.BaseActivity
import com.dalriren.ixnolor.util.clickDelay
import com.dalriren.ixnolor.widget.ListDivider
import kotlinx.android.synthetic.main.act_sms_list.*
import java.util.Calendar

class SMSListActivity : BaseActivity() {

    var mAdapter: SmsListAdapter? = null
    var mList = ArrayList<String>()

    val smsIntent = Intent()
    /**
     * Joins mList with commas into the "sms_string" extra of smsIntent, the same Intent given to
     * setResult in initData. For example, ["100","200"] becomes "100,200", and an empty list gives
     * an empty string.
     */
    private fun setResultData(){
        val sb = StringBuilder()
        mList.forEach {
            sb.append(it)
            sb.append(",")
        }
        // Drops the separator added after the last entry.
        if(sb.endsWith(",")){
            sb.deleteCharAt(sb.length-1)
        }
        smsIntent.putExtra("sms_string", sb.toString())
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
    }
    override fun onPause() {
        super.onPause()
    }

    // index -1 adds a new time, otherwise the time at index is replaced
    private fun showSelectNoteDatePicker(calendar: Calendar = Calendar.getInstance(), index: Int = -1){
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val day = calendar[Calendar.DAY_OF_MONTH]

        val dialog = DatePickerDialog(this,
            AlertDialog.THEME_HOLO_LIGHT, DatePickerDialog.OnDateSetListener { view, year, month, dayOfMonth ->
                val instant = Calendar.getInstance()
                instant[Calendar.YEAR] = year
                instant[Calendar.MONTH] = month
                instant[Calendar.DAY_OF_MONTH] = dayOfMonth

                // A picked date starts at 08:00:00 before the time picker sets the hour and
                // minute.
                instant[Calendar.HOUR_OF_DAY] = 8
                instant[Calendar.MINUTE] = 0
                instant[Calendar.SECOND] = 0
                showSelectNoteTimePicker(instant, index)
            }, year, month, day)
        dialog.show()
    }
    private fun showSelectNoteTimePicker(calendar: Calendar, index: Int){
        // The time dialog always opens at 08:00, even when an existing entry is being edited.
        TimePickerDialog(this, R.style.MyDatePickerDialogTheme, object : TimePickerDialog.OnTimeSetListener{
            override fun onTimeSet(view: TimePicker?, hourOfDay: Int, minute: Int) {
                calendar[Calendar.HOUR_OF_DAY] = hourOfDay
                calendar[Calendar.MINUTE] = minute
                // A moment earlier than now only shows a toast, and mList and the result stay
                // unchanged.
                if (calendar.timeInMillis < System.currentTimeMillis()) {
                    ToastUtils.showShortToast("请勿选择过去时间！")
                    return
                }

                // Milliseconds are truncated to whole seconds, so 1234567890123 ms is stored as
                // "1234567890".
                val time = "${calendar.timeInMillis / 1000}"
                // When editing, the old entry is removed first, so the list does not gain a
                // duplicate.
                if(index>=0){
                    mList.removeAt(index)
                }
                mList.add(time)

                // The entries are ordered as strings, not as numbers.
                val sort = mList.sortedBy {
                    it
                }
                // mList is refilled in place rather than replaced, so the adapter and this
                // activity keep sharing the same list object.
                mList.clear()
                mList.addAll(sort)
                mAdapter?.setNewData(mList)
                setResultData()
            }
        }, 8, 0, true).show()
    }

    override fun initData() {
        // A missing extra leaves mList empty, while the result extra is still set from it.
        val stringExtra = intent.getStringExtra("sms_list")
        smsIntent.putExtra("sms_string", stringExtra)
        setResult(Activity.RESULT_OK, smsIntent)

        // Entries are sorted, and empty pieces are skipped, such as the single "" produced by
        // splitting an empty string.
        stringExtra?.split(',')?.sortedBy {
            it
        }?.forEach {
            if(!TextUtils.isEmpty(it)){
                mList.add(it)
            }
        }
    }

    override fun initListener() {
        mAdapter?.clickDelay({ adapter, view, position ->
            val instant = Calendar.getInstance()
            // Stored seconds are turned back into milliseconds so the pickers open on that entry,
            // with position as the index to replace.
            instant.timeInMillis = mList[position].toLong()*1000
            showSelectNoteDatePicker(instant, position)
        })

        mAdapter?.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener{
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                view?.let {
                    when(it.id) {
                        R.id.item_sms_list_delete -> {
                            // Removes the row through the adapter, then rebuilds the result extra
                            // from mList.
                            mAdapter?.remove(position)
                            setResultData()
                        }
                    }

                }
            }
        })


        sms_list_btn_add.clickDelay {
            val instant = Calendar.getInstance()
            showSelectNoteDatePicker(instant)
        }
    }

    override fun initView() {
        setContentView(R.layout.act_sms_list)
        showTitleBar("具体时间设置")
        mAdapter = SmsListAdapter(R.layout.item_sms_list, mList)
        sms_list_rc.layoutManager = LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false)
        // Adds the divider only once, even if initView runs again.
        if (sms_list_rc.itemDecorationCount == 0) {
            sms_list_rc.addItemDecoration(ListDivider.get(0.5f, R.color.cl_line, 14))
        }
        sms_list_rc.setHasFixedSize(true)
        mAdapter?.bindToRecyclerView(sms_list_rc)

    }

}
