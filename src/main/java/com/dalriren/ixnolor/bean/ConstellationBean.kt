/*
 * Describes one constellation entry and makes it Parcelable so Android can marshal it through a
 * Parcel. writeToParcel and the Parcel constructor must handle the five fields in the same order,
 * and CREATOR rebuilds instances through that constructor.
 */
package com.dalriren.ixnolor.bean

import android.os.Parcel
import android.os.Parcelable

data class ConstellationBean(val astroid: Int?,
                        val astroname: String?,
                        val date: String?,
                        val pic: String?,
                        var localPic: Int?) : Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them; readValue with as? Int turns a
     * stored null astroid or localPic back into null rather than failing.
     */
    constructor(parcel: Parcel) : this(
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readValue(Int::class.java.classLoader) as? Int
    ) {
    }

    /**
     * writeValue is used for the Int? fields so that null survives the round trip.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(astroid)
        parcel.writeString(astroname)
        parcel.writeString(date)
        parcel.writeString(pic)
        parcel.writeValue(localPic)
    }

    /**
     * Zero means no special objects, such as file descriptors, are flattened.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android unmarshals through a static field named CREATOR, which this named companion
     * supplies.
     */
    companion object CREATOR : Parcelable.Creator<ConstellationBean> {
        override fun createFromParcel(parcel: Parcel): ConstellationBean {
            return ConstellationBean(parcel)
        }

        /**
         * Returns an all-null array of the requested size.
         */
        override fun newArray(size: Int): Array<ConstellationBean?> {
            return arrayOfNulls(size)
        }
    }
}
