package app.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.dialog
import androidx.navigation.toRoute
import app.navigation2.FtueRoute
import ftue.FtueScreen

/**
 * onSkip may be null, and it is passed to FtueScreen unchanged.
 */
internal fun NavGraphBuilder.addFtueDialog(
    onCampaignClicked: (String, String, Boolean) -> Unit,
    onDismiss: () -> Unit,
    onSkip: (() -> Unit)?,
) {
    dialog<FtueRoute>(
        deepLinks = emptyList(),
        content = { backStackEntry ->
            val route = backStackEntry.toRoute<FtueRoute>()
            FtueScreen(
                onCampaignClicked = onCampaignClicked,
                onDismiss = onDismiss,
                userIsNew = route.isNewUser,
                onSkip = onSkip
            )
        }
    )
}
