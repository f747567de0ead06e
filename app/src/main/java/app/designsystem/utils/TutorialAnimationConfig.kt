/*
 * Groups the duration, delay and easing for one tutorial animation.
 */
package app.designsystem.utils

import androidx.compose.animation.core.Easing

data class TutorialAnimationConfig(
    val duration: Int,
    val delay: Int,
    val easing: Easing,
)
