/*
 * Shows a list of Ads images with one fixed "add" cell in front. Adapter position 0 is the add
 * cell, and position p of 1 or more shows mList[p - 1]. A click on the add cell calls addListener,
 * and a click on any other cell calls itemListener with its list index. Each cell shows the
 * selection marker when selectItem equals its ad's img. notifySelectItem only redraws the old and
 * new rows, using selectPosition.
 */
package com.dalriren.ixnolor.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.gtdev5.geetolsdk.mylibrary.beans.Ads
import com.dalriren.ixnolor.R
import com.dalriren.ixnolor.util.GlideApp
import com.dalriren.ixnolor.util.MyDensityUtils
import com.dalriren.ixnolor.util.clickDelay

class CDBGAddAdapter(val mList: ArrayList<Ads>) : RecyclerView.Adapter<CDBGAddAdapter.ViewHolder>() {

    /**
     * The extra 1 is the add cell, so an empty list still shows one cell.
     */
    override fun getItemCount() = mList.size + 1

    /**
     * Compared with each Ads.img to decide which cell shows the select marker; null marks none.
     */
    var selectItem: String? = null
    /**
     * List index of the last selected item, not its adapter position; -1 means none, so no old row
     * is refreshed.
     */
    var selectPosition: Int = -1
    private val TYPE_NORMAL = 1
    private var TYPE_ADD = 0
    private var mListener: CDBGAddAdapter.ClickListener? = null

    /**
     * Takes a list index and adds 1 to reach adapter positions, so moving from index 2 to 5
     * refreshes rows 3 and 6. It only redraws; the marker follows selectItem, which the caller
     * sets separately.
     */
    fun notifySelectItem(position: Int) {
        if (selectPosition != -1){
            notifyItemChanged(selectPosition + 1)
        }
        selectPosition = position
        notifyItemChanged(position + 1)
    }

    interface ClickListener{
        fun itemListener(position: Int)
        fun addListener()
    }

    fun setClickListener(mListener: ClickListener){
        this.mListener = mListener
    }

    override fun getItemViewType(position: Int) = if (position == 0) TYPE_ADD else TYPE_NORMAL

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Position 0 is not bound, because its click was wired once in onCreateViewHolder.
        if (position != 0)holder.bind(selectItem,mList[position - 1], mListener, position - 1)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = if (viewType == TYPE_ADD){
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_add_cd_bg_add, parent, false)
            // mListener is read when the click happens, so a listener set after creation still
            // receives it.
            view.clickDelay {
                mListener?.addListener()
            }
            view
        }else{
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_add_cd_bg, parent, false)
        }
        return ViewHolder(view)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * position is the list index, not the adapter position. It is handed back unchanged through
         * itemListener.
         */
        fun bind(selectItem: String?, bean: Ads?, listener: ClickListener?, position: Int) {
            try {
                GlideApp.with(itemView.context)
                    .load(bean?.img)
                    .skipMemoryCache(false)
                    .transform(CenterCrop(), RoundedCorners(MyDensityUtils.dip2px(itemView.context,10f)))
                    .dontAnimate()
                    .into(itemView.findViewById<ImageView>(R.id.item_add_book_cover_bg))
            }catch (e: Exception){

            }
            // Only an ad whose link equals "vip" shows the VIP badge; both branches set visibility
            // because views are reused.
            if (bean?.link == "vip"){
                itemView.findViewById<ImageView>(R.id.item_add_book_cover_vip).visibility = View.VISIBLE
            }else{
                itemView.findViewById<ImageView>(R.id.item_add_book_cover_vip).visibility = View.GONE
            }
            // A null bean or null img never matches, because selectItem must be non-null here.
            if (selectItem != null && selectItem == bean?.img ?: null){
                itemView.findViewById<ImageView>(R.id.item_add_book_cover_select).visibility = View.VISIBLE
            }else{
                itemView.findViewById<ImageView>(R.id.item_add_book_cover_select).visibility = View.GONE
            }
            itemView.clickDelay {
                listener?.itemListener(position)
            }
        }
    }
}
