package app.navigation2

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween

/**
 * Contains enter and exit transition animations.
 */

fun fadeInEnter(durationMillis: Int = 600): EnterTransition = fadeIn(
    animationSpec = tween(durationMillis = durationMillis)
)

/**
 * Exit fade defaults to 200 ms against the 600 ms enter fade, so the old content is gone first.
 */
fun fadeOutExit(durationMillis: Int = 200): ExitTransition = fadeOut(
    animationSpec = tween(durationMillis = durationMillis)
)

/**
 * The start slides share the Start direction and differ only in entering versus leaving.
 */
fun AnimatedContentTransitionScope<*>.slideInFromStart(durationMillis: Int = 500): EnterTransition =
    slideIntoContainer(
        towards = AnimatedContentTransitionScope.SlideDirection.Start,
        animationSpec = tween(durationMillis = durationMillis)
    )

fun AnimatedContentTransitionScope<*>.slideOutToStart(durationMillis: Int = 500): ExitTransition =
    slideOutOfContainer(
        towards = AnimatedContentTransitionScope.SlideDirection.Start,
        animationSpec = tween(durationMillis = durationMillis)
    )

/**
 * The end slides use End in place of Start; all four slides default to 500 ms.
 */
fun AnimatedContentTransitionScope<*>.slideInFromEnd(durationMillis: Int = 500): EnterTransition =
    slideIntoContainer(
        towards = AnimatedContentTransitionScope.SlideDirection.End,
        animationSpec = tween(durationMillis = durationMillis)
    )

fun AnimatedContentTransitionScope<*>.slideOutToEnd(durationMillis: Int = 500): ExitTransition =
    slideOutOfContainer(
        towards = AnimatedContentTransitionScope.SlideDirection.End,
        animationSpec = tween(durationMillis = durationMillis)
    )
