@file:JvmName("InstallDTOKt")

package com.seldara.cosmicrewards.core.data.games.dto

import app.earning.InstallState
import com.seldara.cosmicrewards.core.models.campaign.Install

fun InstallStatus.Companion.mock(): InstallStatus {
    return InstallStatus(
        state = "pending",
        copy = "test",
    )
}

/**
 * Only id can vary, so callers can build several distinct samples. Every number is 1 and both
 * flags are false.
 */
fun InstallDTO.Companion.mock(id: String = "1"): InstallDTO {
    return InstallDTO(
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
        daysSinceInstall = 1,
        isAttributed = false,
        status = InstallStatus.mock(),
    )
}

/**
 * State matching is exact and case-sensitive. Any string other than "pending", "completed" or
 * "failed", such as "Completed", becomes UNINSTALLED. The status copy text is not carried over.
 */
fun InstallDTO.toDomain(): Install {
    return Install(
        id = this.id,
        channel = this.channel,
        minutesPlayed = this.minutesPlayed,
        lastPlayedAt = this.lastPlayedAt,
        currentGate = this.currentGate,
        currentProgressXp = this.currentProgressXp,
        currentTargetXp = this.currentTargetXp,
        currentGateCompletionPercentage = this.currentGateCompletionPercentage,
        currentStardustReward = this.currentStardustReward,
        allGatesCompleted = this.allGatesComplete,
        daysSinceInstall = this.daysSinceInstall,
        isAttributed = this.isAttributed,
        state = when (this.status.state) {
            "pending" -> InstallState.PENDING
            "completed" -> InstallState.COMPLETED
            "failed" -> InstallState.FAILED
            else -> InstallState.UNINSTALLED
        },
    )
}
