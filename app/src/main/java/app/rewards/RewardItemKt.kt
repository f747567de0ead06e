package app.rewards

// Builds test reward item data from a single number
fun RewardItem.Companion.createRewardItem(i: Int = 1) = RewardItem(
    id = i,
    value = "$$i",
    valueInStardust = 1000L * i,
    valueInStardustText = "${i}K",
    isAffordable = false
)
