/*
 * Gate flow settings, parsed from JSON by Moshi and parcelled by hand. The parcel layout is: a
 * presence int then a long for id, then name, then slug, then a presence int and a value int for
 * isCustom, then speed. createFromParcel must read the fields in exactly this order.
 */
package com.seldara.cosmicrewards.core.data.games.dto

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GateFlowDTO(
    @Json(name = "id")
    val id: Long?,
    @Json(name = "name")
    val name: String?,
    @Json(name = "slug")
    val slug: String?,
    @Json(name = "is_custom")
    val isCustom: Boolean?,
    @Json(name = "speed")
    val speed: Int
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Parcel has no nullable long, so a 0/1 marker comes before the id. For example, id 5
        // writes 1 then 5, while a null id writes only 0.
        if (id == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(id)
        }

        dest.writeString(name)
        dest.writeString(slug)

        if (isCustom == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The Boolean is stored as the int 1 or 0.
            dest.writeInt(if (isCustom) 1 else 0)
        }

        // speed is non-nullable, so it is written without a marker.
        dest.writeInt(speed)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GateFlowDTO> = Creator()
    }

    class Creator : Parcelable.Creator<GateFlowDTO> {
        override fun createFromParcel(source: Parcel): GateFlowDTO {
            // The marker is read first. When it is 0, no long is consumed, which keeps the reads
            // that follow aligned with what was written.
            val id = if (source.readInt() == 0) null else source.readLong()
            val name = source.readString()
            val slug = source.readString()
            // The sequence 1,1 comes back as true and 1,0 as false. Any nonzero value int maps to
            // true.
            val isCustom = if (source.readInt() == 0) null else source.readInt() != 0
            val speed = source.readInt()
            return GateFlowDTO(id, name, slug, isCustom, speed)
        }
        override fun newArray(size: Int): Array<GateFlowDTO?> {
            return arrayOfNulls(size)
        }
    }
}
