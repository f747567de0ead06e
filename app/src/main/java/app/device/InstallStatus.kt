/*
 * A closed set of installer states: a progress value, an active marker without data, or a finished
 * result with its success flag.
 */
package app.device

/**
 * The state of a package installer session, as the session lookups and callback report it.
 */
sealed interface InstallStatus {
    /** Lets the companion carry Success, the finished-successfully status. */
    companion object {}

    data class Progress(val progress: Float) : InstallStatus

    data object Active : InstallStatus

    data class Finished(val success: Boolean) : InstallStatus
}
