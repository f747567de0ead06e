/*
 * Declaration order fixes the ordinals: UNINSTALLED is 0 and FAILED is 3.
 */
package app.earning

/**
 * The install states a campaign's install can be in.
 */
enum class InstallState {
    UNINSTALLED,
    PENDING,
    COMPLETED,
    FAILED,
}
