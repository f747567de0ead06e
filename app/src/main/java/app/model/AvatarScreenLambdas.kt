/*
 * Exposes composable lambdas held as vals, so each lambda object is built once and reused rather
 * than recreated on every recomposition. The scaffold lambda renders a Scaffold whose content is
 * the grid lambda. The grid lambda draws AvatarContent from a fixed AvatarPickerState and discards
 * every event. The two loading lambdas show full-screen and button-sized progress indicators. Each
 * lambda forwards to a private object's Content function.
 */
package app.model

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.design.component.FullScreenCircularProgressIndicator
import app.designsystem.utils.WindowSizeClass
import app.earning.Avatar
import app.earning.create
import app.ui.utils.fromScreenSize

internal object AvatarScreenLambdas {

    val avatarScaffoldLambda: @Composable () -> Unit =
        {
            AvatarScaffoldContent.Content()
        }

    val avatarGridLambda: @Composable (PaddingValues) -> Unit =
        {
            AvatarGridContent.Content(it)
        }

    val avatarLoadingLambda: @Composable AnimatedVisibilityScope.() -> Unit =
        {
            AvatarLoadingContent.Content(this)
        }

    val avatarButtonLoadingLambda: @Composable AnimatedVisibilityScope.() -> Unit =
        {
            AvatarButtonLoadingContent.Content(this)
        }

    private object AvatarScaffoldContent {
        @Composable
        internal fun Content() {
            // Scaffold hands its content the inner PaddingValues, and AvatarGridContent applies
            // them through modifier.padding.
            Scaffold(
                content = avatarGridLambda
            )
        }

    }

    private object AvatarGridContent {
        @Composable
        internal fun Content(paddingValues: PaddingValues, modifier: Modifier = Modifier) {
            // The sample state sets the item flag and selectedAvatarId separately: of ids 1 to 20,
            // only id 2 is flagged isSelected, while selectedAvatarId is 10.
            AvatarContent(
                state = AvatarPickerState(
                    items = (1..20).map { Avatar.create(id = it, isSelected = it == 2) },
                    selectedAvatarId = 10,
                    loadingState = LoadingState.LOADED
                ),
                windowSizeClass = WindowSizeClass.fromScreenSize(),
                onEvent = ::ignoreEvent,
                modifier = modifier.padding(paddingValues)
            )
        }

    }

    private object AvatarLoadingContent {
        @Composable
        internal fun Content(animatedVisibilityScope: AnimatedVisibilityScope) {
            FullScreenCircularProgressIndicator(
                modifier = Modifier
                    .testTag("avatar_loading_tag")
            )
        }
    }

    private object AvatarButtonLoadingContent {
        @Composable
        internal fun Content(animatedVisibilityScope: AnimatedVisibilityScope) {
            CircularProgressIndicator(
                modifier = Modifier
                    .padding(top = 16.dp)
                    .testTag("avatar_btn_loading_tag"),
            )
        }
    }

    /**
     * A no-op handler, so the sample grid ignores every AvatarEvent.
     */
    private fun ignoreEvent(event: AvatarEvent) {}
}
