package app.navigation2

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import s.j_2

/**
 * Contains enter and exit transition animations.
 */

fun fadeInEnter(durationMillis: Int = 600): EnterTransition = fadeIn(
    animationSpec = j_2
        .j(durationMillis = durationMillis)
)

/**
 * Exit fade defaults to 200 ms against the 600 ms enter fade, so the old content is gone first.
 */
fun fadeOutExit(durationMillis: Int = 200): ExitTransition = fadeOut(
    animationSpec = j_2
        .j(durationMillis = durationMillis)
)

/**
 * The start slides share the b() direction and differ only in entering versus leaving.
 */
fun AnimatedContentTransitionScope<*>.slideInFromStart(durationMillis: Int = 500): EnterTransition =
    slideIntoContainer(
        towards = AnimatedContentTransitionScope.SlideDirection.Companion.b(),
        animationSpec = j_2
            .j(durationMillis = durationMillis)
    )

fun AnimatedContentTransitionScope<*>.slideOutToStart(durationMillis: Int = 500): ExitTransition =
    slideOutOfContainer(
        towards = AnimatedContentTransitionScope.SlideDirection.Companion.b(),
        animationSpec = j_2
            .j(durationMillis = durationMillis)
    )

/**
 * The end slides use e() in place of b(); all four slides default to 500 ms.
 */
fun AnimatedContentTransitionScope<*>.slideInFromEnd(durationMillis: Int = 500): EnterTransition =
    slideIntoContainer(
        towards = AnimatedContentTransitionScope.SlideDirection.Companion.e(),
        animationSpec = j_2
            .j(durationMillis = durationMillis)
    )

fun AnimatedContentTransitionScope<*>.slideOutToEnd(durationMillis: Int = 500): ExitTransition =
    slideOutOfContainer(
        towards = AnimatedContentTransitionScope.SlideDirection.Companion.e(),
        animationSpec = j_2
            .j(durationMillis = durationMillis)
    )
