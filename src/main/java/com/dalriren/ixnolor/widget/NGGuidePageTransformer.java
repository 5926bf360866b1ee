/*
 * Makes ViewPager pages cross-fade in place instead of sliding: pages more than one width away are
 * hidden, and nearer pages are shifted back against the scroll while their alpha falls with
 * distance.
 */
package com.dalriren.ixnolor.widget;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

public class NGGuidePageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_ALPHA = 0.0f;

    @Override
    public void transformPage(@NonNull View page, float position) {
        int pageWidth = page.getWidth();

        // position is the page's offset from the centre, in page widths.
        if (position < -1) { // [-Infinity,-1)

            page.setAlpha(MIN_ALPHA);

        } else if (position <= 1) { // [-1,1]

            if (position < 0) {
                page.setTranslationX(-pageWidth * position);
            } else {
                page.setTranslationX(pageWidth);
                // Cancels the pager's scroll so the page stays put; for position 0.25 on a 400 px
                // page the shift is -100 px and alpha is 0.75.
                page.setTranslationX(-pageWidth * position);
            }
            page.setAlpha(Math.max(MIN_ALPHA, 1 - Math.abs(position)));
        } else {
            page.setAlpha(MIN_ALPHA);
        }
    }

    public void setCurrentItem(Context mContext, int position, ArrayList<Fragment> fragmentList) {

    }

    public void setCurrentItem(int position) {
    }
}
