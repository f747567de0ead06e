package signup

/** The sign-up details the demographics step sends (POST register/details). */
data class SignUpDetailsRequest(
    val birthday: String,
    val gender: String,
)
