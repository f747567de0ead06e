/*
 * Lazy list item that draws ProfileInfoContainer from the state's profile, which may be null, plus
 * the window size class and event callback; the scope is unused and state is fixed at
 * construction.
 */
package app.profile

import androidx.compose.runtime.Composable
import app.compose.ComposableContent
import app.designsystem.utils.WindowSizeClass
import androidx.compose.foundation.lazy.LazyItemScope

internal class ProfileContentItem(
    private val state: ProfileUiState,
    private val windowSizeClass: WindowSizeClass,
    private val onEvent: (ProfileEvent) -> Unit,
) : ComposableContent {

    @Composable
    override operator fun invoke(scope: LazyItemScope) = renderProfile(scope)

    @Composable
    private fun renderProfile(scope: LazyItemScope) = ProfileInfoContainer(
        profile = state.profile,
        windowSizeClass = windowSizeClass,
        onEvent = onEvent,
    )
}
