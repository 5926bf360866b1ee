/*
 * Holds a feedback list screen's state: an FkListAdapter on item_fk_list with no initial data, and
 * a progress-bar flag that starts false.
 */
package com.dalriren.ixnolor.ui.fk.activity.viewmodel

import androidx.lifecycle.MutableLiveData
import com.dalriren.ixnolor.R
import com.dalriren.ixnolor.ui.fk.adapter.FkListAdapter
import com.dalriren.ixnolor.ui.fk.base.ObservableViewModel

class FeedbackListViewModel : ObservableViewModel() {

    val mAdapter = FkListAdapter(R.layout.item_fk_list, null)
    val isShowProgressBar = MutableLiveData(false)
}
