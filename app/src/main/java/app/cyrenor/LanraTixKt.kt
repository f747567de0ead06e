/*
 * Extension checks for whether a campaign's package is enabled and whether it also has no install
 * id.
 */
package app.cyrenor

import app.lanratix.LanraTixCampaign
import app.launch.IntentManager

fun LanraTixCampaign.isSupported(intentManager: IntentManager): Boolean {
    return intentManager.isPackageEnabled(packageName)
}

fun LanraTixCampaign.isUnrestrictedAndSupported(intentManager: IntentManager): Boolean {
    return installId == null && isSupported(intentManager)
}
