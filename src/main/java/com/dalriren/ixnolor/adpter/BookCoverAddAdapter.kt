/*
 * Feeds a RecyclerView of cover choices in which row 0 is always an add tile and each later row
 * shows one Ads entry, so row positions run one ahead of mList indices. The add tile calls
 * addListener and cover rows call itemListener with their list index. selectItem decides which row
 * draws the check mark, while selectPosition only tells notifySelectItem which rows to redraw.
 */
package com.dalriren.ixnolor.adpter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.gtdev5.geetolsdk.mylibrary.beans.Ads
import com.gtdev5.geetolsdk.mylibrary.widget.roundeimage.RoundedImageView
import com.dalriren.ixnolor.R
import com.dalriren.ixnolor.util.clickDelay
import com.dalriren.ixnolor.util.GlideApp

import java.util.ArrayList

class BookCoverAddAdapter(val mList: ArrayList<Ads>) :
    RecyclerView.Adapter<BookCoverAddAdapter.ViewHolder>() {
    private val TYPE_NORMAL = 1
    private var TYPE_ADD = 0
    private var mListener: ClickListener? = null

    var selectItem: String? = null
    var selectPosition: Int = -1
    /**
     * One extra row for the leading add tile; with 3 covers the count is 4, and rows 1 to 3 map to
     * mList[0] to mList[2].
     */
    override fun getItemCount(): Int {
        return mList.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            //return this.TYPE_ADD 和return TYPE_ADD 等效
            this.TYPE_ADD
        } else {
            TYPE_NORMAL
        }
    }

    /**
     * Takes a list index and redraws the old and the new selected rows, each shifted by one for
     * the add tile; moving from index 0 to 2 refreshes rows 1 and 3. The check mark follows
     * selectItem, so set that before calling.
     */
    fun notifySelectItem(position: Int) {
        if (selectPosition != -1) notifyItemChanged(selectPosition + 1)
        selectPosition = position
        notifyItemChanged(position + 1)
    }

    fun setClickListener(mListener: BookCoverAddAdapter.ClickListener) {
        this.mListener = mListener
    }

    interface ClickListener {
        fun itemListener(position: Int)
        fun addListener()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Row 0 is the add tile and needs no binding; its click is wired once when it is created.
        if (position != 0) holder.bind(selectItem, mList[position - 1], mListener, position - 1)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return if (viewType == TYPE_ADD) {
            val view: View = LayoutInflater.from(parent.context).inflate(
                R.layout.item_add_book_cover_add,
                parent,
                false
            )
            view.clickDelay {
                mListener?.addListener()
            }
            ViewHolder(view)
        } else {
            val view: View = LayoutInflater.from(parent.context).inflate(
                R.layout.item_add_book_cover,
                parent,
                false
            )
            ViewHolder(view)
        }
    }

    class ViewHolder constructor(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        fun bind(selectItem: String?, bean: Ads?, listener: ClickListener?, position: Int) {
            GlideApp.with(itemView.context).load(bean?.img)
                .dontAnimate()
                .placeholder(itemView.findViewById<RoundedImageView>(R.id.item_add_book_cover_bg).drawable)
                .skipMemoryCache(false)
                .into(itemView.findViewById<RoundedImageView>(R.id.item_add_book_cover_bg))
            if ("vip" == bean?.link) {
                itemView.findViewById<ImageView>(R.id.item_add_book_cover_vip).visibility =
                    View.VISIBLE
            } else {
                itemView.findViewById<ImageView>(R.id.item_add_book_cover_vip).visibility =
                    View.GONE
            }
            // Selection is matched by image string, not by position.
            if (selectItem != null && selectItem == bean?.img) {
                itemView.findViewById<ImageView>(R.id.item_add_book_cover_select).visibility =
                    View.VISIBLE
            } else {
                itemView.findViewById<ImageView>(R.id.item_add_book_cover_select).visibility =
                    View.GONE
            }

            // The reported index is the list index, already adjusted for the add tile.
            itemView.clickDelay {
                listener?.itemListener(position)
            }
        }
    }
}
