package app.earnings.entity

/**
 * Only email is required; hasPhoneNumber is known even when the last digits are null.
 */
data class AccountEntity(
    val email: String,
    val username: String?,
    val birthday: String?,
    val gender: String?,
    val google: String?,
    val avatarEntity: AvatarEntity?,
    val hasPhoneNumber: Boolean,
    val phoneNumberLastDigits: String?
)
