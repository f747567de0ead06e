package app.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.dialog
import app.installprogress.AppInstallProgressDialog
import app.navigation2.InstallProgressDialogRoute
import com.seldara.cosmicrewards.core.models.campaign.Store
import kotlin.reflect.typeOf

internal fun NavGraphBuilder.addCampaignStoreRoute() {
    dialog<InstallProgressDialogRoute>(
        deepLinks = emptyList(),
        // Store travels as a route argument, so it needs its own NavType
        typeMap = mapOf(typeOf<Store>() to parcelableType<Store>(false))
    ) {
        AppInstallProgressDialog()
    }
}
