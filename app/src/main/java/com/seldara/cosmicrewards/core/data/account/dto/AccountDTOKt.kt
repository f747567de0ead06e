/*
 * Builds a fixed sample account in which only google and the avatar vary. For example, id = 7
 * gives google "7 xyz".
 */
@file:JvmName("AccountDTOKt")

package com.seldara.cosmicrewards.core.data.account.dto

fun AccountDTO.Companion.mock(
    id: Int = 1,
    avatar: AvatarDTO? = null,
): AccountDTO = AccountDTO(
    username = "Test Name",
    birthday = "1/1/1985",
    gender = "female",
    email = "foo@bar.cosmic",
    google = "${id} xyz",
    isTermsAccepted = false,
    avatarDTO = avatar,
    hasPhoneNumber = true,
    phoneNumberLastDigits = "1234"
)
