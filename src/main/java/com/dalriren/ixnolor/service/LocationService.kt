package com.dalriren.ixnolor.service

import android.content.Context
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption

/**
 * Wraps one Baidu LocationClient, shared by every instance (made with the application context on
 * first use), and the option applied to it. setLocationOption is called on the class, so the
 * client and its option live in the companion.
 */
class LocationService(locationContext: Context) {

    init {
        synchronized(lock) {
            if (client == null) {
                client = LocationClient(locationContext.applicationContext)
                option = defaultLocationClientOption()
                client!!.setLocOption(option)
            }
        }
    }

    /** Adds a listener for location results; false for null. */
    fun registerListener(listener: BDAbstractLocationListener?): Boolean {
        if (listener == null) return false
        client?.registerLocationListener(listener)
        return true
    }

    fun unregisterListener(listener: BDAbstractLocationListener?) {
        if (listener != null) client?.unRegisterLocationListener(listener)
    }

    /** The option now applied to the client; change it and pass it to setLocationOption. */
    fun getOption(): LocationClientOption? = option

    /** Starts locating unless already started. */
    fun start() {
        synchronized(lock) {
            client?.let { if (!it.isStarted) it.start() }
        }
    }

    fun stop() {
        synchronized(lock) {
            client?.let { if (it.isStarted) it.stop() }
        }
    }

    companion object {
        private val lock = Any()
        private var client: LocationClient? = null
        private var option: LocationClientOption? = null

        /**
         * Applies the option to the shared client, stopping it first if it is running (start()
         * again to locate with it). A null option, or no client yet, changes nothing: false.
         */
        fun setLocationOption(option: LocationClientOption?): Boolean {
            if (option == null) return false
            synchronized(lock) {
                val c = client ?: return false
                if (c.isStarted) c.stop()
                this.option = option
                c.setLocOption(option)
            }
            return true
        }

        /** BD09LL coordinates (what MainActivity sets for the map SDK) with the address, for the city. */
        private fun defaultLocationClientOption(): LocationClientOption {
            val o = LocationClientOption()
            o.setCoorType("bd09ll")
            o.setIsNeedAddress(true)
            return o
        }
    }
}
