package model

/** A challenge as a card shows it: its title, the stardust it pays and whether it is done. */
data class ChallengeItem(
    val id: Int,
    val title: String,
    val stardust: Int,
    val isCompleted: Boolean,
)
