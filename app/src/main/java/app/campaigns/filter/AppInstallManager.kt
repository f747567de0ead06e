/*
 * Reports the install progress and outcome of one package to the caller, either through a callback
 * or as a Flow. Both paths read install session events from the platform package installer through
 * observeSession and turn each event into an InstallState. When a successful install should open
 * the app, the store launcher is awaited first, and its result decides between Success and
 * OnError. The callback path keeps its collecting coroutine in a shared field so that it can stop
 * itself once the install has finished.
 */
package app.campaigns.filter

import android.content.Context
import androidx.annotation.StringRes
import app.device.InstallStatus
import app.device.observeSession
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import install.InstallErrorReason
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import store.StoreLauncher

class AppInstallManager @Inject constructor(
    @ApplicationContext private val context: Context,
    private val appStoreLauncher: StoreLauncher,
) {
    /**
     * Set by installPackage and cancelled from inside its own collector on Finished; a second
     * concurrent call overwrites it.
     */
    private var installJob: Job? = null

    sealed interface InstallState {
        data object Success : InstallState

        data class Progress(val progress: Float) : InstallState

        /**
         * Holds a string resource id, filled from InstallErrorReason values.
         */
        data class OnError(@StringRes val stringRes: Int) : InstallState
    }

    /**
     * Installs a package
     */
    suspend fun installPackage(
        packageName: String,
        openStore: Boolean = true,
        onState: (InstallState) -> Unit,
    ) = coroutineScope {
        // launchIn(this) starts a child of coroutineScope, so installPackage suspends until this
        // job ends, which normally happens when it cancels itself after Finished.
        installJob = context.packageManager.packageInstaller.observeSession(
            packageName = packageName,
        ).onEach {
            when (it) {
                InstallStatus.Active -> Unit
                is InstallStatus.Finished -> {
                    if (!it.success) {
                        onState(
                            InstallState.OnError(InstallErrorReason.Failed),
                        )
                    } else if (openStore) {
                        // Success is reported only after awaitLaunch returns a successful Result;
                        // a failed launch becomes Unknown, even though the install itself
                        // succeeded.
                        appStoreLauncher.awaitLaunch(
                            packageName = packageName,
                        ).onSuccess {
                            onState(InstallState.Success)
                        }.onFailure {
                            onState(
                                InstallState.OnError(InstallErrorReason.Unknown),
                            )
                        }
                    } else {
                        onState(InstallState.Success)
                    }
                    // Stop observing once the install has finished
                    installJob?.cancel()
                }

                is InstallStatus.Progress -> {
                    onState(
                        InstallState.Progress(it.progress),
                    )
                }
            }
        }.launchIn(this)
    }

    /**
     * Unlike installPackage, this flow does not stop after Finished; it lasts as long as the
     * session flow keeps emitting and the collector keeps collecting.
     */
    fun observeInstallStatus(
        packageName: String,
        openStore: Boolean,
    ): Flow<InstallState> {
        return context.packageManager.packageInstaller.observeSession(
            packageName = packageName,
        ).map {
            when (it) {
                // Active maps to zero progress, so collectors get a value before real progress
                // arrives.
                InstallStatus.Active -> InstallState.Progress(0f)
                is InstallStatus.Finished -> {
                    if (!it.success) {
                        InstallState.OnError(InstallErrorReason.Failed)
                    } else if (openStore) {
                        appStoreLauncher.awaitLaunch(
                            packageName = packageName,
                        ).let { result ->
                            if (result.isSuccess) {
                                InstallState.Success
                            } else {
                                InstallState.OnError(InstallErrorReason.Unknown)
                            }
                        }
                    } else {
                        InstallState.Success
                    }
                }

                is InstallStatus.Progress -> InstallState.Progress(it.progress)
            }
        }
    }

    companion object
}
