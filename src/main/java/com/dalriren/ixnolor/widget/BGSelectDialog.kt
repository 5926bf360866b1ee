/*
 * Bottom-anchored dialog for picking a page background: a horizontal list of downloadable images
 * led by a local-upload entry, a horizontal list of colour shapes, an opacity seek bar, and a
 * black-text checkbox. Every choice is reported through CallBack rather than applied here, so the
 * host decides what to redraw. The dialog reads its starting state from the HomeBean it is given
 * and writes seek-bar changes back into that bean's bgAlpha. b() wires all the lists and
 * listeners, and both lists must be filled before their adapters are bound and refreshed.
 */
package com.dalriren.ixnolor.widget

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.CompoundButton
import android.widget.SeekBar
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gtdev5.geetolsdk.mylibrary.beans.Ads
import com.gtdev5.geetolsdk.mylibrary.util.DataSaveUtils
import com.gtdev5.geetolsdk.mylibrary.widget.BaseDialog
import com.gtdev5.geetolsdk.mylibrary.widget.OnDialogClickListener
import com.dalriren.ixnolor.R
import com.dalriren.ixnolor.adpter.BGSelectAdapter
import com.dalriren.ixnolor.adpter.BGSelectIntAdapter
import com.dalriren.ixnolor.bean.HomeBean
import com.dalriren.ixnolor.ui.activity.VipActivity
import com.dalriren.ixnolor.util.ColorUtil
import com.dalriren.ixnolor.util.DialogUtil
import com.dalriren.ixnolor.util.Intentuntils
import com.dalriren.ixnolor.util.UserDataUtils
import com.dalriren.ixnolor.util.clickDelay
import kotlinx.android.synthetic.main.dialog_bg_select.*

/**
 * 设置选择背景的Dialog
 */
class BGSelectDialog : BaseDialog {
    // Source of the initial state, and also written to: onProgressChanged stores each new opacity
    // in its bgAlpha.
    private val mBean: HomeBean?
    private val mCallBack: CallBack
    // Backing list for mAdapter; it starts empty and is filled from ColorUtil.getAllShape() in
    // b().
    private val mList = ArrayList<Int>()
    private val mAdapter :BGSelectIntAdapter
    // Current opacity on the seek bar's scale; the 0xff (255) start value is replaced in b().
    private var mProgress = 0xff
    private var activity:Context
    constructor(context: Context, bean: HomeBean?, callBack: CallBack) : super(context) {
        this.mCallBack = callBack
        this.mAdapter = BGSelectIntAdapter(R.layout.item_dg_bg_select,mList)
        this.mBean = bean
        this.activity = context
    }

    override fun b() {
        val window = window!!
        window.setGravity(Gravity.BOTTOM)
        window.setWindowAnimations(R.style.DialogBottomAnim)
        // Starts checked only when textColor holds opaque black as a decimal string, that is
        // "-16777216".
        dg_bg_select_tvcl.isChecked = Color.parseColor("#000000").toString() == mBean?.textColor

        // The image list is built as one local-upload entry followed by every stored banner, so
        // adapter position 0 is that entry.
        val bgdownload = DataSaveUtils.getInstance().getBanners("1200");
        // An img of "null" marks the local-upload entry; the click handler below checks for this
        // text.
        val bgloc = Ads();
        bgloc.img="null";
        bgloc.setLink("vip")
        bgList.add(bgloc)
        bgList.addAll(bgdownload);
        dg_bg_select_img_rc.setLayoutManager(LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false));
        // bgAdapter was built on this same bgList reference, so the items added above are what it
        // shows.
        bgAdapter.bindToRecyclerView(dg_bg_select_img_rc)
        bgAdapter.notifyDataSetChanged();
        bgAdapter.clickDelay { adapter: BaseQuickAdapter<*, *>, itemView: View, position: Int ->
            val mdata = bgList[position]
            // The upload entry needs a logged-in user. A non-expired VIP falls through to the
            // normal selection, an expired or missing VIP gets a purchase prompt, and a logged-out
            // user is sent to login; both of those return without selecting.
            if (mdata.img == "null"){
                //判断是否登录
                if(UserDataUtils.instance.isUserLogin()){
                    //判断是否是会员
                    if (DataSaveUtils.getInstance().vip != null && !DataSaveUtils.getInstance().vip.isIsout){

                    }else{
                        //判断是否过期
                        var nTip       = context.getString(R.string.app_name)
                        var nTipText   = "上传本地图片需要购买会员，是否前往购买会员？"
                        var nTipTextOK = "确定";
                        DialogUtil.ShowTipDialog(
                            activity,
                            nTip,
                            nTipText,
                            nTipTextOK,
                            object : OnDialogClickListener {
                                override fun OnDialogOK() {
                                    context.startActivity(Intent(this@BGSelectDialog.activity,VipActivity::class.java));
                                }

                                override fun OnDialogExit() {
                                }
                            })
                        return@clickDelay;
                    }
                }else{
                    Intentuntils.intentlogin(context);
                    return@clickDelay;
                }
            }

            // When the saved alpha is almost opaque (above 250), the opacity is animated from 255
            // down to 100 so the chosen image shows through, and the seek bar jumps to 100 when
            // the animation reaches its final value.
            if ((mBean?.bgAlpha?: 0) > 250) {
                mProgress = 100;
                ValueAnimator.ofInt(0xff, 100).apply {
                    addUpdateListener(object : ValueAnimator.AnimatorUpdateListener{
                        override fun onAnimationUpdate(animation: ValueAnimator?) {
                            val value = animation?.getAnimatedValue()
                            mCallBack.setOpacityTouch(value as Int)
                            if(value == 100){
                                dg_bg_select_sb.setProgress(mProgress)    //给拖动条设置当前值
                            }
                        }
                    })
                    start()
                }
            }
            // The selection is recorded on the adapter before the host is told about the image.
            bgAdapter.mPosition = position
            mCallBack.bgClick(bgList[position].getImg());
        }

        mList.addAll(ColorUtil.getAllShape())
        dg_bg_select_rc.setLayoutManager(LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false))
        mAdapter.bindToRecyclerView(dg_bg_select_rc)
        // The bean is dereferenced without a null check here, so this dialog expects a non-null
        // HomeBean.
        mAdapter.mSelectItem = mBean!!.bgGrad
        mAdapter.notifyDataSetChanged();
        mAdapter.clickDelay { adapter: BaseQuickAdapter<*, *>, itemView: View, position: Int ->
            mAdapter.mSelectItem = mList.get(position)
            mAdapter.notifyDataSetChanged();
            mCallBack.shapeClick(mList.get(position));
            // A shape picked while opacity is below 10 would be nearly invisible, so both the seek
            // bar and the host are reset to 100.
            if (mBean!!.bgAlpha < 10) {
                dg_bg_select_sb.setProgress(100)    //给拖动条设置当前值
                mCallBack.setOpacityTouch(100)
            }
        }

        mProgress = (if((null != mBean)) {
            mBean!!.bgAlpha;
        } else null) as Int;
        dg_bg_select_sb.setProgress(mProgress)
        dg_bg_select_sb.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Fires on every step, for user drags and for setProgress calls from the animations
            // above, so the host receives a stream of values; setOpacityStop is called once when
            // the drag ends.
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                mProgress = progress
                if (mBean != null) mBean!!.bgAlpha = mProgress
                mCallBack.setOpacityTouch(mProgress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                mCallBack.setOpacityStop(mProgress)
            }
        })


        dg_bg_select_tvcl.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener{
            override fun onCheckedChanged(buttonView: CompoundButton?, isCheck: Boolean) {
                mCallBack.setTVColor(isCheck)
            }

        })

    }

    // Shared with bgAdapter; items added here become the adapter's data.
    var bgList = ArrayList<Ads>()
    val bgAdapter = BGSelectAdapter(R.layout.item_dg_bg_select_bg_img,bgList)

    override fun onCreate(savedInstanceState: Bundle?) {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        window?.let {
            val lp = it.attributes
            // A dimAmount of zero leaves the screen behind the dialog undimmed, so opacity changes
            // stay visible live.
            lp.dimAmount = 0f
            it.attributes = lp
        }
    }

    override fun a(): Int {
        return R.layout.dialog_bg_select
    }

    override fun c(): AnimatorSet? {
        return null
    }

    override fun d(): AnimatorSet? {
        return null
    }

    override fun e(): Float {
        return 1f
    }

    /**
     * 背景选择回调接口
     **/
    interface CallBack {
        /**
         * 背景图颜色
         */
        fun shapeClick(drawableInt: Int)

        /**
         * 背景图
         */
        fun bgClick(url: String)

        /**
         * 背景透明度
         */
        fun setOpacityTouch(opacity: Int)

        /**
         * 背景透明度
         */
        fun setOpacityStop(opacity: Int)

        /**
         * 文字颜色
         */
        fun setTVColor(isBlack: Boolean)
    }

}
