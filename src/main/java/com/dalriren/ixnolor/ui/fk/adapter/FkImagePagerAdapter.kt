package com.dalriren.ixnolor.ui.fk.adapter

import android.content.Context
import com.dalriren.ixnolor.adpter.GTImagePagerAdapter
import com.dalriren.ixnolor.bean.ImageBean

/**
 * The feedback image pager: GTImagePagerAdapter. Local paths and URLs load as they are
 * (GTUtils.showAliOssPic passes them through), so the caller's local-file flag changes nothing.
 */
class FkImagePagerAdapter(context: Context, data: List<ImageBean>, isLocal: Boolean) :
    GTImagePagerAdapter(context, data)
