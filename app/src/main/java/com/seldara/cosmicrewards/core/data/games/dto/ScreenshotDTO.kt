/*
 * Carries one nullable screenshot url, parsed from JSON by a Moshi-generated adapter and passed
 * between Android components as a Parcelable; writeToParcel writes the url and Creator reads it
 * back in the same order.
 */
package com.seldara.cosmicrewards.core.data.games.dto

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json
import android.os.Parcel
import android.os.Parcelable

@JsonClass(generateAdapter = true)
data class ScreenshotDTO(
  @Json(name = "url") val url: String?
) : Parcelable {

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<ScreenshotDTO> = Creator()
  }

  class Creator : Parcelable.Creator<ScreenshotDTO> {
    override fun createFromParcel(parcel: Parcel): ScreenshotDTO {
      // Reads url in the same order writeToParcel writes it; the value may be null.
      return ScreenshotDTO(parcel.readString())
    }

    override fun newArray(size: Int): Array<ScreenshotDTO?> {
      return arrayOfNulls(size)
    }
  }

  override fun describeContents() = 0

  override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
    writeString(url)
  }
}
