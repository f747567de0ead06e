package com.seldara.cosmicrewards.core.data.games.dto

import app.goals.Goal

internal fun List<GoalDTO>.toDomain(): List<Goal> = map {
    it.toDomain()
}

/**
 * The wire field copy becomes the domain title; other fields pass through unchanged.
 */
internal fun GoalDTO.toDomain(): Goal =
    Goal(
        id = id,
        title = copy,
        stardust = stardust,
        isAchieved = achieved
    )

internal fun GoalDTO.Companion.mock(amount: Int) =
    GoalDTO(id = amount, copy = "Test $amount", stardust = amount, achieved = false)

/**
 * Ids run from 1 to amount, so amount 0 or less gives an empty list.
 */
internal fun GoalDTO.Companion.mockList(amount: Int) =
    (1..amount).map { GoalDTO.mock(it) }
