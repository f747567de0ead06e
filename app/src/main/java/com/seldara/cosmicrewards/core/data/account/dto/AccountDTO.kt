/*
 * Moshi-generated JSON shape of an account. Every field except accepted_terms has a default, so a
 * missing key yields an empty string, null or false. A missing accepted_terms makes parsing fail
 * instead. The phone number arrives only as a presence flag plus its last digits.
 */
package com.seldara.cosmicrewards.core.data.account.dto

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

@JsonClass(generateAdapter = true)
data class AccountDTO(
    @Json(name = "username")
    val username: String? = "",
    @Json(name = "birthday")
    val birthday: String? = "",
    @Json(name = "gender")
    val gender: String? = "",
    @Json(name = "email")
    val email: String? = "",
    @Json(name = "google")
    val google: String? = "",
    @Json(name = "accepted_terms")
    val isTermsAccepted: Boolean,
    @Json(name = "avatar")
    val avatarDTO: AvatarDTO? = null,
    @Json(name = "phone_number")
    val hasPhoneNumber: Boolean = false,
    @Json(name = "phone_number_last_digits")
    val phoneNumberLastDigits: String? = null,
) {
    /**
     * The empty companion gives extension factories such as mock a place to attach, so they can be
     * called as AccountDTO.mock(...).
     */
    companion object
}
