/*
 * The rewards mapper fills text from the response's terms copy.
 */
package app.rewards

/**
 * Terms shown at the foot of My Rewards.
 */
data class TermsAndConditions(
    val text: String,
) {
    companion object
}
