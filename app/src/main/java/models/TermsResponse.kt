package models

/** The terms and conditions text as the terms screen shows it. */
data class TermsResponse(
    val termsAndConditions: String,
)
