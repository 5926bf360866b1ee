package com.dalriren.ixnolor.ui.fk.adapter

import android.content.Context
import com.dalriren.ixnolor.adpter.GTImagePagerAdapter
import com.dalriren.ixnolor.bean.ImageBean

/**
 * The feedback image pager: GTImagePagerAdapter with the local-file flag set by the caller.
 */
class FkImagePagerAdapter(context: Context, data: List<ImageBean>, isLocal: Boolean) :
    GTImagePagerAdapter(context, data, isLocal)
