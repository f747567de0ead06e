/*
 * Holds one reward's id, shown value and stardust cost; affordability defaults to false.
 */
package app.rewards

/**
 * Represents a single reward item.
 */
data class RewardItem(
    val id: Int,
    val value: String,
    val valueInStardust: Long,
    val valueInStardustText: String,
    val isAffordable: Boolean = false
) {
    companion object {
        const val DEFAULT_ID = 0
    }
}
