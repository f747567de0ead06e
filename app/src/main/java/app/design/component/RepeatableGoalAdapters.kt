/*
 * Read-only extensions that let goal-item code reach RepeatableGoal fields and Material 3 theme
 * values under other names. Each getter returns the underlying value directly and holds no state.
 */
package app.design.component

import androidx.compose.material3.Shapes
import androidx.compose.material3.Typography
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import app.goals.GoalGradient
import app.goals.RepeatableGoal

/*
 * RepeatableGoalItem reads a repeatable goal under the names of another version of the model:
 * gradient is its color, badge its pill text, title its header text, description its disclaimer.
 */
internal val RepeatableGoal.gradient: GoalGradient get() = color
/**
 * Nullable like pillText, so callers must handle a goal that has no badge.
 */
internal val RepeatableGoal.badge: String? get() = pillText
internal val RepeatableGoal.title: String get() = headerText
internal val RepeatableGoal.description: String? get() = disclaimerText

/*
 * Library members it calls by the short names a shrinker gave them; plain values as the
 * partial-mission dialog's adapters (app/dialog2) give the same names: white text over the gradient,
 * bodySmall for the small text. The card clips to the medium shape, its tag to the small one, and
 * its title is titleLarge.
 */
internal fun Color.Companion.g(): Color = White
/**
 * app.dialog2 also declares Typography.b, returning bodySmall there too, but only this file
 * declares Typography.g. Callers in each package see their own package's version without an
 * import.
 */
internal fun Typography.b(): TextStyle = bodySmall
internal fun Typography.g(): TextStyle = titleLarge
internal fun Shapes.c(): Shape = medium
internal fun Shapes.b(): Shape = small
