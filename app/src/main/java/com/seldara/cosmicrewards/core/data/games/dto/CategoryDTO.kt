/*
 * Category id and name, parsed from JSON by Moshi and passed between Android components as a
 * hand-written Parcelable. writeToParcel writes the id first and then the name, and Creator reads
 * them back in that same order, so both sides must change together.
 */
package com.seldara.cosmicrewards.core.data.games.dto

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CategoryDTO(
    @Json(name = "id")
    val id: Long,
    @Json(name = "name")
    val name: String
) : Parcelable {
    override fun describeContents(): Int {
        // Zero means the parcel carries no file descriptors.
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CategoryDTO> = Creator()
    }

    class Creator : Parcelable.Creator<CategoryDTO> {
        override fun createFromParcel(parcel: Parcel): CategoryDTO {
            return CategoryDTO(
                parcel.readLong(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<CategoryDTO?> {
            return arrayOfNulls(size)

        }

    }
}
