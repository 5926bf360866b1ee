/*
 * Binds ImgNameBean rows: an icon, a name, a divider shown or hidden by showLine, and the qq value
 * in a contact code view.
 */
package com.dalriren.ixnolor.adpter

import android.text.TextUtils
import android.util.Log
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalriren.ixnolor.R
import com.dalriren.ixnolor.bean.ImgNameBean

class SetBottomRCAdapter(layoutResId: Int, items: List<ImgNameBean>?) :
    BaseQuickAdapter<ImgNameBean, BaseViewHolder>(layoutResId, items) {

    override fun convert(holder: BaseViewHolder, current: ImgNameBean?) {
        // Logs every bind, null items included, because it runs before the null check.
        Log.i(TAG, "convert: ${current.toString()}")
        if (null != current) {
            holder.setImageResource(R.id.item_set_bottom_img, current.img)
                    .setText(R.id.item_set_bottom_name, current.name)
                    .setVisible(R.id.item_set_bottom_line, current.showLine)
            // A null or empty qq sets an empty string, so a reused row is cleared of the previous
            // item's code.
            if (!TextUtils.isEmpty(current.qq)) {
                // This id comes from the R class of another package, not from this package's R.
                holder.setText(com.welronix.jnrdsr.R.id.about_contact_us_code, current.qq)
            } else {
                holder.setText(com.welronix.jnrdsr.R.id.about_contact_us_code, "")
            }
        }
    }
}
