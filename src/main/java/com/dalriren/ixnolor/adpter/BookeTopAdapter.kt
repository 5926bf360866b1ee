/*
 * Builds a RecyclerView of books where each row before the last shows one BookBean's name, cd_num
 * and cover, and the last row is an add tile. Row positions equal list indices. A book tap reports
 * that index to itemListener and the add tile calls addListener, both on the listener given to
 * setClickListener.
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

class BookeTopAdapter(val mList: ArrayList<BookBean>) :
    RecyclerView.Adapter<BookeTopAdapter.ViewHolder>() {
    private val TYPE_NORMAL = 1
    private var TYPE_ADD = 0
    private var mListener: ClickListener? = null

    /**
     * One extra row for the add tile at the end; 4 books give 5 rows, row 4 being the add tile.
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
     * Takes a list index directly, as the add tile sits after every book.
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
        // mListener is handed over by value at bind time, so rows bound before setClickListener
        // hold a null listener until rebound; the add tile reads mListener only when clicked.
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
            // cd_num goes through a string template, so it is shown with its toString form.
            itemView.findViewById<TextView>(R.id.item_book_top_add_num).text = "${bean.cd_num}"
            //封面展示
            GlideApp.with(itemView.context).load(bean.cover)
                .into(itemView.findViewById<RoundedImageView>(R.id.item_book_top_add_bg))

            // Replaced on each bind so the index position matches the book currently shown in this
            // recycled holder.
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    listener?.itemListener(position)
                }
            })
        }
    }

}
