/*
 * Declares an AppBarLayout behavior that adds nothing to the stock Behavior.
 */
package com.dalriren.ixnolor.widget

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.appbar.AppBarLayout

class ImgBehavior(context: Context?, attrs: AttributeSet?) : AppBarLayout.Behavior(context, attrs) {

}
