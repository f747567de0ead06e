/*
 * Holds a user's account details, mostly nullable strings, with terms acceptance and phone
 * presence as plain flags and an optional avatar.
 */
package app.earning

/**
 * Models a user account.
 */
data class Account (
    val username:               String?,
    val birthday:               String?,
    val gender:                 String?,
    val email:                  String?,
    val google:                 String?,
    val isTermsAccepted:        Boolean,
    val avatar:                 Avatar?,
    val hasPhoneNumber:         Boolean,
    val phoneNumberLastDigits:  String?,
) {
    companion object
}
