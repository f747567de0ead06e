/*
 * A sealed type, so a when over the status must name all four cases; only Progress carries a
 * value, the fraction done.
 */
package feature.lanratix.details

/**
 * The details screen's loading status: Loading shows the spinner, Progress an install's progress
 * (0..1); Idle and Failed show the content.
 */
sealed interface LanraTixDetailsStatus {
    data object Idle : LanraTixDetailsStatus

    data object Loading : LanraTixDetailsStatus

    data class Progress(val progress: Float) : LanraTixDetailsStatus

    data object Failed : LanraTixDetailsStatus
}
