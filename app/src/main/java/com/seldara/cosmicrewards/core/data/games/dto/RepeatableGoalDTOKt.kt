/*
 * Maps goal DTOs to domain goals and builds test instances.
 */
package com.seldara.cosmicrewards.core.data.games.dto

import app.goals.GoalGradient
import app.goals.RepeatableGoal

fun List<RepeatableGoalDTO>.toDomain(): List<RepeatableGoal> = map { it.toDomain() }

fun RepeatableGoalDTO.toDomain(): RepeatableGoal {
  // Only "color1" yields PINK_GRADIENT; any other value gives BLUE_GRADIENT. Enabled, length and
  // stardust are dropped.
  return RepeatableGoal(
    id = id,
    color = if (color == "color1") GoalGradient.PINK_GRADIENT else GoalGradient.BLUE_GRADIENT,
    headerText = headerText,
    pillText = pillText,
    disclaimerText = disclaimerText
  )
}

/**
 * For example, mock(3) gives id "3", header "Test 3", seven days and 3 stardust.
 */
fun RepeatableGoalDTO.Companion.mock(value: Int) = RepeatableGoalDTO(
  value.toString(), true, "color1", "Test $value",
  7, value, "Pill text", "Disclaimer text"
)
