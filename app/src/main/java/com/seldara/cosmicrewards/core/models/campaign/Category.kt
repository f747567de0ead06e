/*
 * Category is an id and name pair with a see-all flag that defaults to false, and it flattens
 * itself into a Parcel by hand.
 */
package com.seldara.cosmicrewards.core.models.campaign

import android.os.Parcel
import android.os.Parcelable

data class Category(
    val id: Long,
    val name: String,
    val shouldShowSeeAll: Boolean = false
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The field order here must match createFromParcel: first the long, then the string, then the
     * flag as the int 1 or 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(name)
        dest.writeInt(if (shouldShowSeeAll) 1 else 0)
    }

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<Category> {
            override fun createFromParcel(parcel: Parcel): Category {
                // Reads in writeToParcel's order. Any nonzero int becomes true, and a null name
                // throws at !!.
                return Category(parcel.readLong(), parcel.readString()!!, parcel.readInt() != 0)
            }

            override fun newArray(size: Int): Array<Category?> {
                return arrayOfNulls(size)
            }
        }
    }
}
