/*
 * Lists the stores an app may come from and makes the enum Parcelable by writing each constant's
 * name as a string. The companion, named CREATOR, acts as the Parcelable creator and also offers a
 * lenient lookup by name.
 */
package com.seldara.cosmicrewards.core.models.campaign

import android.os.Parcel
import android.os.Parcelable

enum class Store: Parcelable {
    GooglePlay, Galaxy, Unknown;

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(
            when (this) {
                // Each written string equals the constant's name, which is what valueOf in
                // createFromParcel expects.
                GooglePlay -> "GooglePlay"
                Galaxy -> "Galaxy"
                Unknown -> "Unknown"
            }
        )
    }

    companion object CREATOR : Parcelable.Creator<Store> {
        /**
         * This lookup is lenient: null or any unrecognised text maps to Unknown, and "Unknown"
         * itself also lands in the else branch.
         */
        fun fromName(name: String?): Store {
            return when (name) {
                "GooglePlay" -> GooglePlay
                "Galaxy" -> Galaxy
                else -> Unknown
            }
        }

        override fun createFromParcel(parcel: Parcel): Store {
            // Unlike fromName, this is strict: a string that names no constant makes valueOf throw
            // IllegalArgumentException, and a null string throws at !!.
            return valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<Store?> {
            return arrayOfNulls<Store>(size)
        }
    }


}
