/*
 * Builds sample Bonus and UserEarning values whose numbers and text derive from id, so id must
 * parse as an Int.
 */
package app.earning

fun Bonus.Companion.createBonus(id: String = "1", slug: String = "") = Bonus(
    id = id,
    slug = slug,
    title = "title $id",
    copy = "copy $id",
    progress = id.toInt() * 2
)

/**
 * For id "3" this gives stardust 9, campaign 12, days "3d" and bonus progress 6.
 */
fun UserEarning.Companion.createUserEarning(id: String = "1", slug: String = "") = UserEarning(
    id = id,
    source = "src = $id",
    awardedStardust = id.toInt() * 3,
    campaignId = id.toInt() * 4,
    name = "Battlefield",
    imagePath = "https://image.url",
    status = "Completed Level $id",
    daysPassedSinceObtaining = id + "d",
    bonus = Bonus.createBonus(id, slug)
)
