/*
 * Defines a list-style widget that holds a book list and a current position, and decides which
 * left and right arrow buttons are visible from where that position sits in the list.
 */
package com.dalriren.ixnolor.appwidget

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RemoteViews
import com.dalriren.ixnolor.R
import com.dalriren.ixnolor.bean.BookBean
import com.dalriren.ixnolor.bean.HomeBean

/**
 * Implementation of App Widget functionality.
 */
class AppWidget3 : BaseAppWidget() {

    /**
     * Must be non-null before showChangeBtn runs, because it is dereferenced with !!.
     */
    private var bookList: ArrayList<BookBean>? = null
    /**
     * Zero-based index of the book currently shown.
     */
    private var localPosition = 0
    private val LEFT_BTN = "APPWIDGET_LIST_LEFT_BUTTON"
    private val RIGHT_BTN = "APPWIDGET_LIST_RIGHT_BUTTON"

    override fun getClassName(): Class<*> {
        return AppWidget3::class.java
    }

    override fun changeAWData(context: Context, appWidgetId: Int, data: HomeBean?) {
    }

    override fun changeAwList(context: Context, appWidgetId: Int) {

    }

    override fun onReceive(context: Context?, intent: Intent?) {

    }

    override fun onEnabled(context: Context?) {
        super.onEnabled(context)
    }

    private fun showChangeBtn(remoteViews: RemoteViews) {
        // Hides the right arrow once localPosition reaches the last book, e.g. position 2 with 3
        // books. Hides the left arrow at position 0.
        if (bookList!!.size - 1 <= localPosition) {
            remoteViews.setViewVisibility(R.id.app_widget3_type_rt, View.GONE)
        }
        if (localPosition == 0) {
            remoteViews.setViewVisibility(R.id.app_widget3_type_lt, View.GONE)
        }

        // Both arrows are shown only strictly between the ends. For example, position 1 with 3
        // books shows both, and position 0 with a single book hides both.
        if (localPosition > 0 && localPosition < bookList!!.size - 1) {
            remoteViews.setViewVisibility(R.id.app_widget3_type_lt, View.VISIBLE)
            remoteViews.setViewVisibility(R.id.app_widget3_type_rt, View.VISIBLE)
        }
    }

    /**
     * Marks this widget as list-based for the base class.
     */
    override fun isListAppWidget(): Boolean {
        return true
    }
}
