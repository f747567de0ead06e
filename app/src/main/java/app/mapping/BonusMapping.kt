/*
 * Maps bonus DTOs to theme-layer models: a group maps each of its three lists element by element,
 * and a hot streak copies fields from its nested hotStreak.
 */
package app.mapping

import com.seldara.cosmicrewards.core.data.bonus.dto.HotStreakDTO
import com.seldara.cosmicrewards.core.data.bonus.dto.UserWelcomeBonusResponseDTO
import app.theme.BonusEntry
import app.theme.BonusEntryGroup
import app.theme.HotStreak

/**
 * Arguments are positional, so they must follow BonusEntry's constructor parameter order.
 */
fun UserWelcomeBonusResponseDTO.UserBonusesDTO.UserBonusDTO.toDomain() =
    BonusEntry(slug, title, text, progress, stardustAmount)

fun HotStreakDTO.toDomain() = HotStreak(
    headerCopy = hotStreak.headerCopy,
    captionCopy = hotStreak.captionCopy,
    stardust = hotStreak.stardust,
    requiredDays = hotStreak.requiredDays,
    progress = hotStreak.progress,
    completed = hotStreak.completed,
    daysUntilReset = hotStreak.daysUntilReset
)

fun UserWelcomeBonusResponseDTO.UserBonusesDTO.toDomain() = BonusEntryGroup(
    available = available.map { it.toDomain() },
    inProgress = inProgress.map { it.toDomain() },
    completed = completed.map { it.toDomain() }
)
