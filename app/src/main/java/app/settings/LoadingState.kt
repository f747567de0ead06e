/*
 * Only the account deletion has a busy state here.
 */
package app.settings

/** Whether the settings screen is busy deleting the account. */
enum class LoadingState {
    NO_LOADING,
    LOADING_DELETE_ACC,
}
