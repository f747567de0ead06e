package app.mvi

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.windowsizeclass.WindowSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import app.ui.utils.fromScreenSize

/**
 * Supplies composable lambdas for the sign-in screen: a three-page carousel for a pager, an
 * animated title text, and a full-size box that shows the sign-in content. Each lambda is created
 * once, and its getter returns that same instance on every read.
 */
internal object SignInComposables {
    val pagerContent: @Composable PagerScope.(page: Int) -> Unit
        get() = pagerLambda

    private val pagerLambda: @Composable PagerScope.(page: Int) -> Unit = { page ->
        when (page) {
            // Pages 0 to 2 each show one carousel title; any other index matches no branch and
            // draws nothing.
            0 -> showCarouselItem(BRAND_TEXT_TITLE)
            1 -> showCarouselItem(BRAND_GO_TEXT_TITLE)
            2 -> showCarouselItem(PLAY_TEXT_TITLE)
        }
    }

    val animatedContent: @Composable AnimatedContentScope.(Int) -> Unit
        get() = animatedLambda

    /**
     * The target state is passed to stringResource as an id, so the animated Int must be a valid
     * string resource.
     */
    private val animatedLambda: @Composable AnimatedContentScope.(Int) -> Unit = { targetState ->
        Text(
            text = stringResource(targetState),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.displayMedium.copy(color = MaterialTheme.colorScheme.inversePrimary),
        )
    }

    val columnLambda: @Composable () -> Unit = {
        Box(
            modifier = Modifier.fillMaxSize(),
        ) {
            // Events go to ignoreEvent, which discards them, so this content reacts to no input.
            showSignInContent(
                state = UiState(),
                onEvent = ::ignoreEvent,
                heightSizeClass = fromScreenSize(WindowSizeClass).heightSizeClass,
            )
        }
    }

    private fun ignoreEvent(event: SignInEvent) = Unit
}
