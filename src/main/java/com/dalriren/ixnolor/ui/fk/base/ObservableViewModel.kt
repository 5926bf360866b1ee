/*
 * A ViewModel that also implements data binding's Observable, so layouts bound to it refresh when
 * notifyChange or notifyPropertyChanged is called.
 */
package com.dalriren.ixnolor.ui.fk.base

import android.app.Activity
import android.content.Context
import androidx.databinding.Observable
import androidx.databinding.PropertyChangeRegistry
import androidx.lifecycle.ViewModel

open class ObservableViewModel : ViewModel(), Observable {
    /**
     * Created on first use. notifyChange sends field id 0, which data binding treats as every
     * property changed, while notifyPropertyChanged sends a single BR id.
     */
    private val callbacks: PropertyChangeRegistry by lazy {    PropertyChangeRegistry()  }

    override fun addOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) {        callbacks.add(callback)    }

    /**
     * 关闭当前页面
     * @param context
     */
    fun finishActivity(context: Context) {        if (context is Activity) {            context.finish()        }    }

    /**
     * 全部变更通知
     */
    fun notifyChange() {        callbacks.notifyCallbacks(this, 0, null)    }

    /**
     * 部分变更通知，与BR的字段对应
     */
    fun notifyPropertyChanged(fieldId: Int) {        callbacks.notifyCallbacks(this, fieldId, null)    }

    override fun removeOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) {        callbacks.remove(callback)    }
}
