package com.seldara.cosmicrewards.core.data.account.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** Body of POST /api/app/v1/sso/google: the Google id token and the device's details. */
@JsonClass(generateAdapter = true)
data class GoogleSignInRequestDTO(
    @Json(name = "id_token") val idToken: String,
    @Json(name = "device_id") val deviceId: String,
    @Json(name = "brand") val brand: String,
    @Json(name = "model") val model: String,
    @Json(name = "os") val os: String,
    @Json(name = "os_version") val osVersion: String,
    @Json(name = "build_version") val buildVersion: String,
    @Json(name = "sdk") val sdk: Int,
    @Json(name = "carrier") val carrier: String,
    @Json(name = "ga_id") val gaId: String,
    @Json(name = "locale") val locale: String,
    @Json(name = "language") val language2: String,
    @Json(name = "appsflyer_id") val appsFlyerId: String,
    @Json(name = "clevertap_id") val clevertapId: String,
)
