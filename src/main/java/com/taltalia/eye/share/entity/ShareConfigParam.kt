/*
 * Holds a share's permission settings as three strings (powers, periods, weekdays) and passes them
 * between Android components as a Parcelable. The SubDevice and User constructors copy those
 * fields and fall back to the same defaults, the whole day and all seven weekdays, when the source
 * or a field is null.
 */
package com.taltalia.eye.share.entity

import android.os.Parcel
import android.os.Parcelable
import com.taltalia.eye.publico.entity.User
import com.taltalia.eye.publico.entity.subDevices.SubDevice

data class ShareConfigParam(
    var powers: String? = "0,1,2,3,4,5,9999",
    var periods: String? = "00:00:00-23:59:59",
    var weekdays: String? = "0,1,2,3,4,5,6"
) : Parcelable {
    constructor(device: SubDevice?) : this(device?.powers ?: "0,1,2,3,4,5,9999",
        device?.periods ?: "00:00:00-23:59:59",
        device?.weekdays ?: "0,1,2,3,4,5,6")

    constructor(user: User?) : this(user?.powers ?: "0,1,2,3,4,5,9999",
        user?.periods ?: "00:00:00-23:59:59",
        user?.weekdays ?: "0,1,2,3,4,5,6")

    /**
     * Reads the three strings in the order writeToParcel writes them; changing one order without
     * the other swaps fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(powers)
        parcel.writeString(periods)
        parcel.writeString(weekdays)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ShareConfigParam> {
        override fun createFromParcel(parcel: Parcel): ShareConfigParam {
            return ShareConfigParam(parcel)
        }

        override fun newArray(size: Int): Array<ShareConfigParam?> {
            return arrayOfNulls(size)
        }
    }

}
