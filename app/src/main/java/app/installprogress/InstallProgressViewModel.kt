/*
 * Drives an install-progress screen. It reads a package name and store from saved state, and on
 * each resume checks whether an install session for that package is still active before collecting
 * progress from AppInstallManager into UiState. Progress updates replace the shown fraction.
 * Success, error, or a missing name or session emit a Close or ShowMessage effect and log a
 * dismiss event. Pausing cancels the collecting job, so Resumed and Paused are expected to
 * alternate with the screen lifecycle.
 */
package app.installprogress

import android.app.Application
import analytics.AnalyticsProvider
import analytics.EventTracker
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.campaigns.filter.AppInstallManager
import app.campaigns.filter.AppInstallManager.InstallState
import app.device.isSessionActive
import app.mvi.StatefulViewModel
import com.seldara.cosmicrewards.core.models.campaign.Store
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@HiltViewModel
class InstallProgressViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val app: Application,
    private val getInstallProgressUseCase: AppInstallManager,
    private val eventTracker: EventTracker
) : StatefulViewModel<UiState, InstallProgressEffect>(savedStateHandle) {

    private var installJob: Job? = null
    private var packageName: String? = null

    init {
        // A missing packageName emits Close at once. Later code then sees null, skips the
        // screen-view log and closes again on every resume.
        savedStateHandle.get<String>("packageName")?.let {
            packageName = it
        } ?: emitEffect(InstallProgressEffect.Close)

        // For Galaxy the bar starts at 0.8 instead of the initial state's value.
        if (savedStateHandle.get<Store>("store") == Store.Galaxy) {
            setState { dimState() }
        }

        packageName?.let {
            eventTracker.logScreenView(
                "install_progress_screen",
                "InstallProgressFragment",
                mapOf(
                    "packageName" to it
                )
            )
        }
    }

    override fun createInitialState() = UiState()

    private fun UiState.dimState(): UiState {
        return copy(progress = 0.8f)
    }

    /**
     * Collection runs in viewModelScope, so it stops when the ViewModel is cleared as well as when
     * Paused cancels the returned job.
     */
    private fun observeProgress(packageName: String): Job {
        return viewModelScope.launch {
            getInstallProgressUseCase.installPackage(packageName) { progressState ->
                handleProgressState(progressState)
            }
        }
    }

    /**
     * Success and error both end the screen; only the effect and the logged event label differ.
     */
    private fun handleProgressState(installState: InstallState) {
        when (installState) {
            is InstallState.Progress -> setState { applyProgress(installState) }
            is InstallState.Success -> {
                emitEffect(InstallProgressEffect.Close)
                trackDismiss("dismiss")
            }
            is InstallState.OnError -> {
                emitEffect(InstallProgressEffect.ShowMessage(installState.stringRes))
                trackDismiss("show_snackbar_and_dismiss")
            }
        }
    }

    private fun UiState.applyProgress(installProgress: InstallState.Progress): UiState {
        return copy(progress = installProgress.progress)
    }

    /**
     * An inactive session means there is nothing to observe, so the screen closes instead of
     * showing stale progress.
     */
    private fun resumeInstall() {
        viewModelScope.launch {
            packageName?.let {
                if (app.packageManager.packageInstaller.isSessionActive(it)) {
                    // Each resume starts a new job. The previous one was cancelled on Paused, so
                    // only one collector runs as long as events alternate.
                    installJob = observeProgress(it)
                } else {
                    emitEffect(InstallProgressEffect.Close)
                }
            } ?: emitEffect(InstallProgressEffect.Close)
        }
    }

    /**
     * Sent only to Firebase; a null package name is logged as "-".
     */
    private fun trackDismiss(event: String) {
        eventTracker.trackEvent(
            eventName = "install_progress_dismiss",
            params = mapOf(
                "event" to event,
                "packageName" to (packageName ?: "-")
            ),
            eventTargetList = listOf(AnalyticsProvider.FIREBASE_ANALYTICS)
        )
    }

    fun handleEvent(event: InstallProgressUiContract.UiEvent) {
        when (event) {
            InstallProgressUiContract.UiEvent.DismissRequested -> {
                emitEffect(InstallProgressEffect.Close)
                // Back-arrow dismissal goes to both Firebase and Datadog, unlike trackDismiss,
                // which targets Firebase only.
                eventTracker.trackEvent(
                    eventName = "loading_screen_back_arrow",
                    mapOf(
                        "packageName" to (packageName ?: "-")
                    ),
                    eventTargetList = listOf(
                        AnalyticsProvider.FIREBASE_ANALYTICS,
                        AnalyticsProvider.DATADOG_ANALYTICS
                    ),
                )
            }
            InstallProgressUiContract.UiEvent.Resumed -> resumeInstall()
            InstallProgressUiContract.UiEvent.Paused -> installJob?.cancel()
            InstallProgressUiContract.UiEvent.MarkEffectAsConsumed -> clearEffect()
        }
    }

    companion object
}
