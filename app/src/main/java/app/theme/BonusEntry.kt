/*
 * A bonus with its progress and reward, and bonuses split into available, in-progress and
 * completed lists.
 */
package app.theme

data class BonusEntry(
    val slug: String,
    val title: String,
    val text: String,
    val progress: Int,
    val stardustAmount: Long,
)

data class BonusEntryGroup(
    val available: List<BonusEntry>,
    val inProgress: List<BonusEntry>,
    val completed: List<BonusEntry>,
)
