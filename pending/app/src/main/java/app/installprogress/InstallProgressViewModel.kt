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
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class InstallProgressViewModel(
    savedStateHandle: SavedStateHandle,
    private val app: Application,
    private val getInstallProgressUseCase: AppInstallManager,
    private val eventTracker: EventTracker
) : StatefulViewModel<UiState, NotificationItem>(savedStateHandle) {

    private var installJob: Job? = null
    private var packageName: String? = null

    /**
     * A missing "packageName" argument dismisses the screen at once, and the screen-view event is
     * then skipped because packageName stays null.
     */
    init {
        savedStateHandle.get<String>("packageName")?.let {
            packageName = it
        } ?: sendEffect(NotificationItem.Dismiss)

        // For the "Galaxy" store the bar starts at 0.8 instead of the default; the first reported
        // Progress state replaces it.
        if (savedStateHandle.get<String>("storeName") == "Galaxy") {
            setState { dimState() }
        }

        packageName?.let {
            eventTracker.trackScreen(
                screenName = "install_progress_screen",
                screenClass = "InstallProgressFragment",
                parameters = mapOf(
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
     * The returned job is kept in installJob so that Cancel can stop observation.
     */
    private fun observeProgress(packageName: String): Job {
        return viewModelScope.launch {
            getInstallProgressUseCase.observeInstallStatus(packageName) { progressState ->
                handleProgressState(progressState)
            }
        }
    }

    private fun handleProgressState(installState: InstallState) {
        when (installState) {
            is InstallState.Progress -> setState { applyProgress(installState) }
            is InstallState.Success -> {
                sendEffect(NotificationItem.Dismiss)
                trackDismiss("dismiss")
            }
            is InstallState.OnError -> {
                // An error shows its message and is tracked as a dismissal.
                sendEffect(NotificationItem.Snackbar(installState.stringRes))
                trackDismiss("show_snackbar_and_dismiss")
            }
        }
    }

    private fun UiState.applyProgress(installProgress: InstallState.Progress): UiState {
        return copy(progress = installProgress.progress)
    }

    private fun resumeInstall() {
        viewModelScope.launch {
            packageName?.let {
                // Progress is observed only while the package installer still has an active
                // session for this package; otherwise the screen is dismissed, since no further
                // states would arrive.
                if (app.packageManager.packageInstaller.isSessionActive(it)) {
                    installJob = observeProgress(it)
                } else {
                    sendEffect(NotificationItem.Dismiss)
                }
            } ?: sendEffect(NotificationItem.Dismiss)
        }
    }

    /**
     * A null packageName is reported as "-".
     */
    private fun trackDismiss(event: String) {
        eventTracker.trackEvent(
            name = "install_progress_dismiss",
            map = mapOf(
                "event" to event,
                "packageName" to (packageName ?: "-")
            ),
            commonPropertiesList = listOf(AnalyticsProvider.FIREBASE_ANALYTICS)
        )
    }

    fun handleEvent(event: InstallProgressUiEvent) {
        when (event) {
            InstallProgressUiEvent.Back -> {
                sendEffect(NotificationItem.Dismiss)
                eventTracker.trackEvent(
                    name = "loading_screen_back_arrow",
                    mapOf(
                        "packageName" to (packageName ?: "-")
                    ),
                    commonPropertiesList = listOf(
                        AnalyticsProvider.FIREBASE_ANALYTICS,
                        AnalyticsProvider.DATADOG_ANALYTICS
                    ),
                )
            }
            InstallProgressUiEvent.Resume -> resumeInstall()
            // Cancel only stops observing, and does nothing if Resume never started a job.
            InstallProgressUiEvent.Cancel -> installJob?.cancel()
        }
    }

    companion object
}
