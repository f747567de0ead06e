/*
 * A JSON-parsed description of an app that also implements Parcelable by hand, so it can be
 * written to and read from a Parcel. writeToParcel and Creator.createFromParcel must handle the
 * fields in the same order and format. The nested category and screenshots are written inline
 * through their own writeToParcel and read back through their CREATOR objects.
 */
package com.seldara.cosmicrewards.core.data.games.dto

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi's generated adapter maps the snake_case keys. A missing id, bundle_id, name or category
 * makes it throw, while the other fields become null when absent.
 */
@JsonClass(generateAdapter = true)
data class AppDTO(
    @Json(name = "id") val id: Int,
    @Json(name = "bundle_id") val bundleId: String,
    @Json(name = "name") val name: String,
    @Json(name = "description") val description: String?,
    @Json(name = "icon") val icon: String?,
    @Json(name = "header_image") val headerImage: String?,
    @Json(name = "category") val category: CategoryDTO,
    @Json(name = "screenshots") val screenshotList: List<ScreenshotDTO>?
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AppDTO> = Creator()
    }

    class Creator : Parcelable.Creator<AppDTO> {
        /**
         * Reads the fields in the order writeToParcel writes them, so both methods must change
         * together. The list is read as a presence flag, where 0 means null; otherwise a count
         * follows, then that many screenshots. For example, two screenshots are read as 1, 2,
         * entry, entry.
         */
        override fun createFromParcel(parcel: Parcel): AppDTO {
            return AppDTO(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                CategoryDTO.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null
                else parcel.readInt().let { size ->
                    ArrayList<ScreenshotDTO>(size).also {
                        // The ArrayList is created with the count as its capacity, so adding the
                        // items needs no resizing.
                        repeat(size) { _ ->
                            it.add(ScreenshotDTO.CREATOR.createFromParcel(parcel))
                        }
                    }
                },
            )
        }

        /**
         * Returns an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<AppDTO?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * A return of 0 means the parcel holds no file descriptors.
     */
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(bundleId)
        parcel.writeString(name)
        parcel.writeString(description)
        parcel.writeString(icon)
        parcel.writeString(headerImage)
        category.writeToParcel(parcel, flags)
        // A separate presence flag keeps null apart from empty: null writes just 0, while an empty
        // list writes 1 then a size of 0.
        if (screenshotList == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(screenshotList.size)
            screenshotList.forEach { dto ->
                dto.writeToParcel(parcel, flags)
            }
        }
    }
}
