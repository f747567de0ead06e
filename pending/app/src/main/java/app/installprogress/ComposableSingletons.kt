package app.installprogress

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.LifecycleResumeEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner

object ComposableSingletons {
    /**
     * Throws IllegalStateException if no ViewModelStoreOwner is present. Outside clicks never
     * dismiss the dialog; the dismiss request and back press both send DismissRequested.
     */
    @JvmField
    val lambda1: @Composable () -> Unit = {
        val owner = checkNotNull(LocalViewModelStoreOwner.current) {
            "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
        }
        val viewModel = hiltViewModel<InstallProgressViewModel>(viewModelStoreOwner = owner)
        val state by viewModel.stateFlow.collectAsStateWithLifecycle()

        val onDismissRequest =
            remember(viewModel) { { viewModel.processEvent(InstallProgressUiContract.UiEvent.DismissRequested) } }

        Dialog(
            onDismissRequest = onDismissRequest,
            properties = DialogProperties(dismissOnClickOutside = false, usePlatformDefaultWidth = false)
        ) {
            InstallationLoadingContentImpl(
                progress = state.progress,
                handleEvent = viewModel::processEvent,
            )
        }

        LifecycleResumeEffect(viewModel) {
            // Sent on every resume. Paused is sent on pause and also when the effect leaves
            // composition or the view model changes.
            viewModel.processEvent(InstallProgressUiContract.UiEvent.Resumed)
            onPauseOrDispose { viewModel.processEvent(InstallProgressUiContract.UiEvent.Paused) }
        }

        val onBackPressed = remember(viewModel) { { viewModel.processEvent(InstallProgressUiContract.UiEvent.DismissRequested) } }
        BackHandler(onBack = onBackPressed)
        ViewModelEffectsCollector(
            effectsFlow = viewModel.effects,
        )
    }

    // Page content of the steps pager
    @JvmField
    val lambda2: @Composable PagerScope.(Int) -> Unit = { page ->
        HighlightCardImpl(InstallProgressStep.entries[page])
    }

    @JvmField
    val lambda3: @Composable () -> Unit = {
        RocketAnimationImpl()
    }

    @JvmField
    val lambda4: @Composable () -> Unit = {
        HighlightCardImpl(InstallProgressStep.PRO_TIP)
    }

    /**
     * Uses a fixed progress with no view model.
     */
    @JvmField
    val lambda5: @Composable () -> Unit = {
        InstallationLoadingImpl(progress = 0.25f)
    }

    /**
     * Uses a fixed progress, and handleEvent ignores every event.
     */
    @JvmField
    val lambda6: @Composable () -> Unit = {
        InstallationLoadingContentImpl(progress = 0.5f, handleEvent = {})
    }
}
