/*
 * Shows up to three chosen photo paths in a RecyclerView, with one extra add slot after them while
 * fewer than three are held. getItemCount and getItemViewType both compare data.size with maxNum,
 * so the slot appears or disappears as data grows or shrinks. A bound photo row loads its path
 * with Glide, opens the full-screen viewer on a tap and is removed when its delete icon is tapped.
 * A bound slot row passes taps to itemCallBack.
 */
package com.dalriren.ixnolor.ui.fk.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.dalriren.ixnolor.R
import com.dalriren.ixnolor.bean.ImageBean
import com.dalriren.ixnolor.ui.fk.activity.FeedImageShowActivity
import com.dalriren.ixnolor.util.clickDelay

class FkAddPhotoAdapter : androidx.recyclerview.widget.RecyclerView.Adapter<FkAddPhotoAdapter.PhotoVH>() {
    private var photoType = 0
    private val addSlotType = 1

    val maxNum = 3
    /**
     * Paths of the chosen photos; this adapter itself only ever removes from it, on a delete tap.
     */
    val data = arrayListOf<String>()
    var itemCallBack: ItemCallBack? = null

    /**
     * Example: two paths give three rows, the last being the add slot; three paths give three
     * photo rows and no slot.
     */
    override fun getItemCount(): Int {
        return if (data.size < maxNum) {
            data.size + 1
        } else data.size
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == itemCount - 1 && data.size < maxNum) addSlotType else photoType
    }

    override fun onBindViewHolder(holder: PhotoVH, position: Int) {
        if (getItemViewType(position) == photoType) {
            try {
                holder.ivPhoto?.let {
                    Glide.with(holder.itemView.context)
                            .load(data[position])
                            .into(it)
                }
            } catch (e: Exception) {

            }
            clickDelay(holder.itemView) {
                // The viewer gets every path wrapped as an ImageBean and starts at the tapped
                // index.
                FeedImageShowActivity.startAction(holder.itemView.context,
                        data.map { ImageBean().apply { path = it } }, position)

            }
            // ivDelete is nullable because findViewById gives null when the inflated layout lacks
            // that view.
            holder.ivDelete?.let {
                clickDelay(it) {
                    notifyItemRemoved(position)
                    data.removeAt(position)
                    notifyItemRangeChanged(position,data.size)
                }
            }
        } else {
            clickDelay(holder.itemView) {
                // With no callback set, a tap on the slot does nothing.
                itemCallBack?.addPhoto()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoVH {
        return if (viewType == addSlotType) {
            PhotoVH(LayoutInflater.from(parent.context).inflate(R.layout.item_feed_add_photo_haven, parent, false))
        } else {
            PhotoVH(LayoutInflater.from(parent.context).inflate(R.layout.item_feed_add_photo_add, parent, false))
        }
    }

    interface ItemCallBack {
        fun addPhoto()
    }

    class PhotoVH(itemView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {
        val ivPhoto: ImageView? = itemView.findViewById(R.id.item_feed_add_photo_haven_iv)
        val ivDelete: ImageView? = itemView.findViewById(R.id.item_feed_add_photo_haven_delete)

    }
}
