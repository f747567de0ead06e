/*
 * Carries an install's raw state string and display copy, read by Moshi and parcelable between
 * Android components.
 */
package com.seldara.cosmicrewards.core.data.games.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@JsonClass(generateAdapter = true)
@Parcelize
data class InstallStatus(
    @Json(name = "state") val state: String,
    @Json(name = "copy") val copy: String,
) : Parcelable {
    companion object
}
