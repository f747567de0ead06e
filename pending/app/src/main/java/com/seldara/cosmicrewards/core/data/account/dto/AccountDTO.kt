package com.seldara.cosmicrewards.core.data.account.dto

import json.JsonAdapter
import json.JsonName

/**
 * Every field but isTermsAccepted has a default. The "phone_number" key is read only as a Boolean
 * flag; the digits come from "phone_number_last_digits".
 */
@JsonAdapter(generateAdapter = true)
data class AccountDTO(
    @JsonName(name = "username")
    val username: String? = "",
    @JsonName(name = "birthday")
    val birthday: String? = "",
    @JsonName(name = "gender")
    val gender: String? = "",
    @JsonName(name = "email")
    val email: String? = "",
    @JsonName(name = "google")
    val google: String? = "",
    @JsonName(name = "accepted_terms")
    val isTermsAccepted: Boolean,
    @JsonName(name = "avatar")
    val avatarDTO: AvatarDTO? = null,
    @JsonName(name = "phone_number")
    val hasPhoneNumber: Boolean = false,
    @JsonName(name = "phone_number_last_digits")
    val phoneNumberLastDigits: String? = null,
) {
    companion object
}
