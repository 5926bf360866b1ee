/*
 * Feeds a RecyclerView of books in which every row but the last shows one BookBean (name twice,
 * cd_num and cover) and the last row is an add tile. Row positions equal list indices because the
 * add tile comes after the list. Clicks go to the listener from setClickListener: itemListener for
 * a book, addListener for the add tile.
 */
package com.dalriren.ixnolor.adpter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.gtdev5.geetolsdk.mylibrary.widget.roundeimage.RoundedImageView
import com.dalriren.ixnolor.R
import com.dalriren.ixnolor.bean.BookBean
import com.dalriren.ixnolor.util.GlideApp

import java.util.ArrayList

class BookeBottomAdapter(val mList: ArrayList<BookBean>) :
    RecyclerView.Adapter<BookeBottomAdapter.ViewHolder>() {
    private val TYPE_NORMAL = 1
    private var TYPE_ADD = 0
    private var mListener: ClickListener? = null

    /**
     * One extra row for the trailing add tile; with 2 books the count is 3 and row 2 is the add
     * tile.
     */
    override fun getItemCount(): Int {
        return mList.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == mList.size) {
            //return this.TYPE_ADD 和return TYPE_ADD 等效
            this.TYPE_ADD
        } else {
            TYPE_NORMAL
        }
    }

    /**
     * Takes a list index, which is also the row position since the add tile is last.
     */
    fun notifyItem(position: Int) {
        notifyItemChanged(position)
    }

    fun setClickListener(mListener: ClickListener) {
        this.mListener = mListener
    }

    interface ClickListener {
        fun itemListener(position: Int)
        fun addListener()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // mListener is passed by value here, so book rows bound before setClickListener keep a
        // null listener until they are bound again; the add tile instead reads mListener when it
        // is clicked.
        if (position != mList.size) holder.bind(mList[position], mListener, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return if (viewType == TYPE_ADD) {
            // With a null parent, the layout root's layout_ attributes are not applied.
            val view: View = View.inflate(parent.context, R.layout.item_book_top_add, null)
            view.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    mListener?.addListener()
                }

            })
            ViewHolder(view)
        } else {
            val view: View = View.inflate(parent.context, R.layout.item_book_top, null)
            ViewHolder(view)
        }
    }

    class ViewHolder constructor(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        fun bind(bean: BookBean, listener: ClickListener?, position: Int) {
            itemView.findViewById<TextView>(R.id.item_book_top_add_name).text = bean.name
            itemView.findViewById<TextView>(R.id.item_book_top_add_bg_name).text = bean.name
            itemView.findViewById<TextView>(R.id.item_book_top_add_num).text = "${bean.cd_num}"

            //封面展示
            GlideApp.with(itemView.context).load(bean.cover)
                .into(itemView.findViewById<RoundedImageView>(R.id.item_book_top_add_bg))

            // Set on every bind so a recycled holder reports the index of the book it now shows.
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    listener?.itemListener(position)
                }

            })
        }
    }

}
