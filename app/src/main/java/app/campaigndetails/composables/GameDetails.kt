/*
 * Models one game campaign's details as an immutable value, with a default for every field so an
 * empty instance exists before data arrives. Nested types hold the optional install and gate
 * progress, the screenshot list, and two sealed hierarchies that say whether the permissions
 * dialog and the earning panel show. A shown state carries the earning mode and whether to launch
 * the game afterwards.
 */
package app.campaigndetails.composables

import cpe.InstallationStatus
import com.seldara.cosmicrewards.core.models.campaign.Store
import earning.EarningMode

/**
 * Counters default to zero except daysSinceInstall, which starts at 1, and the stardust total is
 * kept as text.
 */
data class GameDetails(
    val campaignId: String = "",
    val banner: String = "",
    val icon: String = "",
    val name: String = "",
    val boostLevel: Int = 0,
    val campaignDescription: String? = null,
    val appDescription: String = "",
    val isInstalled: Boolean = false,
    val isInstalledFromCosmic: Boolean = false,
    val isAttributed: Boolean = false,
    val gameId: Int = 0,
    val packageName: String = "",
    val gateInfo: GateInfo? = null,
    val screenshots: List<Screenshot> = listOf(),
    val tags: List<String> = listOf(),
    val cpeModule: InstallationStatus = InstallationStatus.Unknown,
    val totalStardustAwarded: String = "0",
    val daysSinceInstall: Int = 1,
    val store: Store = Store.Unknown,
    val installProgress: InstallProgress? = null,
    val payoutPoints: Int = 0,
) {
    /** The player's progress in an installed campaign, as the server reports it. */
    data class InstallProgress(
        val earnedPoints: Int,
        val availablePoints: Int,
        val completedGoals: Int,
        val totalGoals: Int,
        val minutesPlayed: Int,
        val lastPlayedAt: String?,
    )

    /** Whether the permissions dialog shows; ImageScale is its initial, not-shown state. */
    sealed interface PermissionsDialogState {
        data object ImageScale : PermissionsDialogState
    }

    /** The permissions dialog as the view model opens and closes it. */
    sealed interface PermissionsDialog : PermissionsDialogState {
        data object Hidden : PermissionsDialog
        data class Visible(
            val earningMode: EarningMode,
            val shouldLaunchGame: Boolean = true,
        ) : PermissionsDialog
    }

    /**
     * Left empty so extension functions can be attached to GameDetails.Companion.
     */
    companion object

    data class GateInfo(
        val gate: Int,
        val stardustToBeAwarded: Int,
        val progress: Int,
        val currentXp: Int,
        val targetXp: Int,
        val allGatesCompleted: Boolean,
    ) {
        companion object
    }

    data class Screenshot(val url: String)

    /**
     * Same shape as PermissionsDialog but outside PermissionsDialogState, so a field typed by one
     * cannot hold the other.
     */
    sealed interface EarningVisibility {
        data object Hidden : EarningVisibility

        data class Visible(
            val earningMode: EarningMode,
            val shouldLaunchGame: Boolean = true,
        ) : EarningVisibility
    }
}
