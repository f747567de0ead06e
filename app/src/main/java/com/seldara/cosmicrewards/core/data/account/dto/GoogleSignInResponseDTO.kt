package com.seldara.cosmicrewards.core.data.account.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** Answer of POST /api/app/v1/sso/google. */
@JsonClass(generateAdapter = true)
data class GoogleSignInResponseDTO(
    @Json(name = "created") val created: Boolean,
    @Json(name = "user") val user: UserDTO,
    @Json(name = "device_id") val deviceId: String?,
    @Json(name = "name") val name: String?,
    @Json(name = "email") val email: String?,
    @Json(name = "gender") val gender: String?,
    @Json(name = "birthday") val birthday: String?,
)
