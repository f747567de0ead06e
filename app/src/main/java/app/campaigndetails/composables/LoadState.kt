package app.campaigndetails.composables

sealed class LoadState(private val ready: Boolean = false) {
    val isReady get() = ready

    /** Lets the companion carry the Loaded(shouldUpdateState) builder the view model calls. */
    companion object {}

    data object LoadingGameData : LoadState()

    data object LoadingGameOrAppStore : LoadState()

    data class Loaded(val errorToLoadGameData: Boolean = false) : LoadState(!errorToLoadGameData)

    /**
     * Always passes false, so installing is never ready at any progress.
     */
    data class InstallingApp(val progress: Float) : LoadState(false)
}
