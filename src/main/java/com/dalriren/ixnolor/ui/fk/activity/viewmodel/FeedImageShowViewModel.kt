/*
 * Holds the image pager adapter, which must be assigned before use, and an index that defaults to
 * 0.
 */
package com.dalriren.ixnolor.ui.fk.activity.viewmodel

import com.dalriren.ixnolor.ui.fk.adapter.FkImagePagerAdapter
import com.dalriren.ixnolor.ui.fk.base.ObservableViewModel

class FeedImageShowViewModel : ObservableViewModel() {

    lateinit var mAdapter: FkImagePagerAdapter
    var mPosition: Int = 0

}
