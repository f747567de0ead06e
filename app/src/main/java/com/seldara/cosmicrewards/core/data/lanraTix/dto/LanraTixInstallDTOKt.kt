/*
 * Builds a sample install for tests: each numeric field is 1, each string is "test" and
 * isAttributed is omitted, so it takes its default of false.
 */
package com.seldara.cosmicrewards.core.data.lanraTix.dto

internal fun LanraTixInstallDTO.Companion.mock(id: String = "1") = LanraTixInstallDTO(
    id = id,
    channel = "test",
    minutesPlayed = 1,
    lastPlayedAt = "test",
    currentGate = 1,
    currentProgressXp = 1,
    currentTargetXp = 1,
    currentGateCompletionPercentage = 1,
    currentStardustReward = 1,
    allGatesComplete = false,
    daysSinceInstall = 1
)
