package signup

data class SignUpDetailsRequest(
    val birthday: String,
    val gender: String,
)
