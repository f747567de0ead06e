/*
 * Maps a user JSON object to an id, email, token and two flags, renaming accepted_terms to
 * isTermsAccepted and has_avatar to hasAvatar.
 */
package com.seldara.cosmicrewards.core.data.account.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * No field has a default, so every key must be present for parsing to succeed.
 */
@JsonClass(generateAdapter = true)
data class UserDTO(@Json(name = "id") val id: String,
                   @Json(name = "email") val email: String,
                   @Json(name = "token") val token: String,
                   @Json(name = "accepted_terms") val isTermsAccepted: Boolean,
                   @Json(name = "has_avatar") val hasAvatar: Boolean)
