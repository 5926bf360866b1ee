/*
 * Hands each widget list request a new ListRemoteViewsFactory built from that request's intent.
 */
package com.dalriren.ixnolor.appwidget.service

import android.content.Intent
import android.widget.RemoteViewsService

class ListWidgetService : RemoteViewsService() {

    override fun onGetViewFactory( intent: Intent ): RemoteViewsFactory {
        return ListRemoteViewsFactory(this, intent)
    }
}
