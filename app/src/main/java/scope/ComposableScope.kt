package scope

import androidx.compose.animation.AnimatedContentScope

/** The scope a navigation destination's content runs in. */
typealias ComposableScope = AnimatedContentScope
