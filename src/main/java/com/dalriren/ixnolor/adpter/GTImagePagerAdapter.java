/*
 * Supplies a ViewPager with one zoomable PhotoView page for each ImageBean, loading the image with
 * Glide from the bean's path after GTUtils.showAliOssPic. Pages are built on demand in
 * instantiateItem, added to the container and returned as their own key. isViewFromObject compares
 * that key by identity, and destroyItem removes it. The click listener is read when a page is
 * built, so set it before pages appear.
 */
package com.dalriren.ixnolor.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.luck.picture.lib.photoview.PhotoView;
import com.dalriren.ixnolor.bean.ImageBean;
import com.dalriren.ixnolor.util.GT.GTUtils;
import com.dalriren.ixnolor.util.GlideApp;

import java.util.List;

public class GTImagePagerAdapter extends PagerAdapter {
    private Context context;
    private List<ImageBean> datas;
    private OnItemClickListener listener;

    public GTImagePagerAdapter(Context context, List<ImageBean> datas){
        this.context = context;
        this.datas = datas;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object){
        container.removeView((View) object);
    }

    @Override
    public int getCount(){
        return datas != null ? datas.size() : 0;
    }

    public int getSize() {
        return datas != null ? datas.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position){
        PhotoView photoView = new PhotoView(context);
        // Pages built before setListener is called keep no click handler.
        if (listener!=null){
            photoView.setOnClickListener(v -> listener.onItemClick());
        }
        // A failed load, including an out-of-range position, is only logged, and the empty page is
        // still added.
        try {
            GlideApp.with(context).load(GTUtils.showAliOssPic(datas.get(position).getPath())).into(photoView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        container.addView(photoView);
        return photoView;
    }

    public  void setListener(OnItemClickListener listener){
        this.listener = listener;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged rebuild every page instead of keeping the old
        // ones.
        return POSITION_NONE;
    }


    @Override
    public boolean isViewFromObject(View view, Object object){
        return view == object;
    }


    public interface OnItemClickListener{
        void onItemClick();
    }
}
