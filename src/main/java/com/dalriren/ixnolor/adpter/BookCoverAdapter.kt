/*
 * Shows a fixed "add" cell at adapter position 0, followed by one rounded cover per path in mList,
 * so adapter positions run one ahead of list indices. Taps on the add cell call addListener and
 * taps on a cover call itemListener with its list index.
 */
package com.dalriren.ixnolor.adpter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.gtdev5.geetolsdk.mylibrary.widget.roundeimage.RoundedImageView
import com.dalriren.ixnolor.R
import com.dalriren.ixnolor.util.GlideApp
import com.dalriren.ixnolor.util.clickDelay
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

class BookCoverAdapter(val mList: ArrayList<String>) :
    RecyclerView.Adapter<BookCoverAdapter.ViewHolder>() {

    private var mListener: ClickListener? = null

    private var TYPE_ADD = 0

    /**
     * Every position other than 0 uses this type.
     */
    private val TYPE_NORMAL = 1

    class ViewHolder(iv: View) : RecyclerView.ViewHolder(iv) {
        /**
         * The listener is passed in at bind time, so setClickListener must be called before covers
         * are bound, or their taps do nothing.
         */
        fun bind(imgPath: String?, listener: ClickListener?, position: Int) {
            GlideApp.with(itemView.context).load(imgPath)
                .transform(RoundedCornersTransformation(3, 0))
                .into(itemView.findViewById<RoundedImageView>(R.id.item_book_top_add_bg))
            itemView.clickDelay {
                listener?.itemListener(position)
            }
        }

    }

    override fun getItemCount(): Int {
        // One extra cell for the add entry; with an empty list only the add cell is shown.
        return 1 + mList.size
    }

    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> TYPE_ADD
            else -> TYPE_NORMAL
        }
    }

    fun notifyItem(position: Int) {
        // Takes a list index. For example, index 2 refreshes adapter position 3.
        notifyItemChanged(1 + position)
    }

    fun setClickListener(c: ClickListener) {
        mListener = c
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The add cell at position 0 has no data to bind.
        if (position != 0) {
            val index = position - 1
            val imgPath = mList[index]
            holder.bind(imgPath, mListener, index)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return if (viewType == TYPE_ADD) {
            val iv = View.inflate(parent.context, R.layout.item_book_top_add, null)
            // mListener is read when the tap happens, so a listener set later still receives
            // addListener.
            iv.clickDelay {
                mListener?.addListener()
            }
            ViewHolder(iv)
        } else {
            // Inflating with a null parent drops the root layout params from the XML.
            ViewHolder(View.inflate(parent.context, R.layout.item_book_top, null))
        }
    }

    interface ClickListener {
        fun addListener()
        fun itemListener(position: Int)
    }

}
