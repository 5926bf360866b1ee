/*
 * Keeps an activity's content view sized to the part of the window the soft keyboard leaves
 * visible. assistActivity attaches a global layout listener to the first child of the content
 * frame. The first callback records that child's full height. Every callback then compares the
 * window's visible height with the last value seen and resizes the child only when it has changed.
 */
package com.dalriren.ixnolor.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class SoftHideKeyBoardUtil
{
    /**
     * Starts at 0, so the first callback with any positive visible height passes the change check.
     */
    private int usableHeightPrevious;
    private FrameLayout.LayoutParams frameLayoutParams;
    private int contentHeight;
    private boolean isfirst = true;
    private View mChildOfContent;
    private int statusBarHeight;

    public static void assistActivity( Activity activity )
    {
        // Nothing here keeps a reference; the registered listener keeps the instance reachable.
        new SoftHideKeyBoardUtil( activity );
    }

    private SoftHideKeyBoardUtil( Activity activity )
    {
        FrameLayout content = ( FrameLayout ) activity.findViewById( android.R.id.content );
        mChildOfContent = content.getChildAt( 0 );
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener()
                {
                    public void onGlobalLayout()
                    {
                        if (isfirst == true)
                        {
                            contentHeight = mChildOfContent.getHeight();
                            isfirst = false;
                        }
                        possiblyResizeChildOfContent();
                    }
                } );
        frameLayoutParams = ( FrameLayout.LayoutParams ) mChildOfContent.getLayoutParams();
    }

    private void possiblyResizeChildOfContent()
    {
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow != usableHeightPrevious)
        {
            int rootViewHeight = mChildOfContent.getRootView().getHeight();
            int heightDifference = rootViewHeight - usableHeightNow;
            // If more than a quarter of the root view is hidden, the keyboard counts as open.
            // Example: with a root of 2000 and a visible height of 1200, the difference is 800,
            // which exceeds 500, so the height becomes 1200 plus statusBarHeight. With a visible
            // height of 1900, the difference of 100 restores the recorded height.
            if (heightDifference > (rootViewHeight / 4))
            {
                frameLayoutParams.height = rootViewHeight - heightDifference + statusBarHeight;
            } else
            {
                frameLayoutParams.height = contentHeight;
            }
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight()
    {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame( r );
        // Uses the window's visible display frame, which leaves out the area covered by the
        // keyboard.
        return ( r.bottom - r.top );
    }

}
