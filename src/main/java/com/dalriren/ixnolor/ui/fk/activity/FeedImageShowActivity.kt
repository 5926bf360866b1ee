/*
 * Shows a list of images in a swipeable pager, with a title that shows the current page and the
 * total. startAction sends the list as a Gson JSON string along with a start index and a
 * local-photo flag. initViewPager parses the list back, builds an FkImagePagerAdapter from it and
 * that flag, and opens on the requested page. A page listener keeps the title in step while the
 * user swipes.
 */
package com.dalriren.ixnolor.ui.fk.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenCreated
import androidx.viewpager.widget.ViewPager
import com.google.gson.Gson
import com.gtdev5.geetolsdk.mylibrary.util.GsonUtils
import com.dalriren.ixnolor.R
import com.dalriren.ixnolor.bean.ImageBean
import com.dalriren.ixnolor.databinding.ActivityFeedImageShowBinding
import com.dalriren.ixnolor.ui.fk.activity.viewmodel.FeedImageShowViewModel
import com.dalriren.ixnolor.ui.fk.adapter.FkImagePagerAdapter
import com.dalriren.ixnolor.ui.fk.base.FkBaseActivity
import kotlinx.coroutines.launch

class FeedImageShowActivity :
    FkBaseActivity<ActivityFeedImageShowBinding, FeedImageShowViewModel>() {

    companion object {
        const val IMG_DATAS = "datas"
        const val IMG_POS = "pos"
        const val IMG_IS_LOCAL_PHOTO = "img_is_local_photo"
        /**
         * Because the list is sent as JSON, ImageBean must round-trip through Gson; isLocalUrl is
         * passed on unchanged to the pager adapter.
         */
        fun startAction(context: Context, data: List<ImageBean>?, position: Int, isLocalUrl: Boolean = false) {

            val intent = Intent(context, FeedImageShowActivity::class.java)
            intent.putExtra(IMG_POS, position)
            intent.putExtra(IMG_IS_LOCAL_PHOTO, isLocalUrl)
            intent.putExtra(IMG_DATAS, Gson().toJson(data))
            context.startActivity(intent)
        }
    }


    override fun getVMClass(): Class<FeedImageShowViewModel> = FeedImageShowViewModel::class.java

    override fun getLayoutId(): Int  = R.layout.activity_feed_image_show

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding.vm = viewModel

        lifecycleScope.launch {
            whenCreated {
                initViewPager()
            }
        }
    }

    private fun initViewPager() {
        viewModel.mPosition = intent.getIntExtra(IMG_POS, 0)
        val datas = GsonUtils.getFromList(intent.getStringExtra(IMG_DATAS), ImageBean::class.java)
        val max = datas.size
        // The title counts from one, e.g. position 0 with three images shows "(1/3)".
        val current = viewModel.mPosition + 1

        binding.tvFeedImageShowTitle.text = "图片展示($current/$max)"
        viewModel.mAdapter = FkImagePagerAdapter(
                this,
                datas,
                intent.getBooleanExtra(IMG_IS_LOCAL_PHOTO, false)
        )
        binding.viewPager.adapter = viewModel.mAdapter
        // A start index at or past the end falls back to the first page, e.g. position 5 with 3
        // images opens page 0.
        binding.viewPager.currentItem = if (viewModel.mPosition < datas.size) viewModel.mPosition else 0
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
            ) {
            }

            // Recomputed on each selection from the adapter's size, e.g. selecting index 2 of 4
            // shows "(3/4)".
            override fun onPageSelected(position: Int) {
                binding.tvFeedImageShowTitle.text =  String.format("图片展示(%d/%d)",position+1, viewModel.mAdapter.size)

            }

        })
    }
}
