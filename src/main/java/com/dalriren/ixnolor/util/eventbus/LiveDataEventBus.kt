package com.dalriren.ixnolor.util.eventbus

import androidx.lifecycle.MutableLiveData

/**
 * App-wide event bus on LiveData: one MutableLiveData per key, shared by every caller of that key.
 * Setting a value reaches all active observers of the key (and, as LiveData does, a later
 * observer gets the last value).
 */
object LiveDataEventBus {

    private val bus = HashMap<String, MutableLiveData<Any?>>()

    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun <T> with(key: String): MutableLiveData<T> {
        return bus.getOrPut(key) { MutableLiveData() } as MutableLiveData<T>
    }

    /** The untyped form, for callers that only post a value. */
    @JvmName("withAny")
    fun with(key: String): MutableLiveData<Any> = with<Any>(key)

    fun <T> with(key: String, type: Class<T>): MutableLiveData<T> {
        return with<T>(key)
    }
}
