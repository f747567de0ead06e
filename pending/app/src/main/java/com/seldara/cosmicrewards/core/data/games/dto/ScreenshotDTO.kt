package com.seldara.cosmicrewards.core.data.games.dto

import json.JsonAdapter
import json.JsonName
import android.os.Parcel
import android.os.Parcelable

@JsonAdapter(generateAdapter = true)
data class ScreenshotDTO(
  @JsonName(name = "url") val url: String?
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
