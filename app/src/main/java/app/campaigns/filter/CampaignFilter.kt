package app.campaigns.filter

import app.launch.IntentManager
import com.seldara.cosmicrewards.core.models.campaign.Campaign

/** Whether [intentManager] reports the campaign's app as openable. */
internal fun Campaign.canOpen(intentManager: IntentManager): Boolean =
    intentManager.isPackageEnabled(app.bundleId)

/** Like [canOpen], but false for campaigns that already have an install. */
internal fun Campaign.canOpenUncompleted(intentManager: IntentManager): Boolean =
    !hasInstall && canOpen(intentManager)
