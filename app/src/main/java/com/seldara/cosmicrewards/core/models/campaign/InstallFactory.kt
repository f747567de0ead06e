/*
 * Builds an Install from an index, setting every numeric progress field to 1 and lastPlayedAt to
 * null, so only id, channel, attribution and state differ between calls.
 */
package com.seldara.cosmicrewards.core.models.campaign

import app.earning.InstallState

fun Install.Companion.createInstall(
    index: Int = 1,
    isAttributed: Boolean = false,
    state: InstallState = InstallState.UNINSTALLED
): Install = Install(
    id = index.toString(),
    channel = "channel $index",
    minutesPlayed = 1,
    lastPlayedAt = null,
    currentGate = 1,
    currentProgressXp = 1,
    currentTargetXp = 1,
    currentGateCompletionPercentage = 1,
    currentStardustReward = 1,
    daysSinceInstall = 1,
    isAttributed = isAttributed,
    state = state
)
