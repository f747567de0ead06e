/*
 * Mirrors InstallState one to one; of uses an exhaustive when, so a new InstallState entry fails
 * compilation until it is mapped here.
 */
package app.models

import app.earning.InstallState

/** Where a campaign's install stands, as the goals module words it. */
enum class CampaignStatus {
    NOT_INSTALLED,
    PENDING,
    COMPLETED,
    FAILED;

    companion object {
        fun of(state: InstallState): CampaignStatus = when (state) {
            InstallState.UNINSTALLED -> NOT_INSTALLED
            InstallState.PENDING -> PENDING
            InstallState.COMPLETED -> COMPLETED
            InstallState.FAILED -> FAILED
        }
    }
}
