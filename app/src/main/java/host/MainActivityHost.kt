/*
 * An interface, so screens depend on these calls rather than on the activity itself. openAppStore
 * takes a failure callback and an optional success callback, which may be null.
 */
package host

import com.seldara.cosmicrewards.core.models.campaign.Store

/** What the main activity does for the screens: store launches, tracking and background services. */
interface MainActivityHost {
    fun openAppStore(url: String, onError: (Throwable) -> Unit, onSuccess: (() -> Unit)?)

    fun clearIntent()

    fun stopTrackingService()

    fun startPermissionsServiceSafely()

    fun onAppInstalled(campaignId: String)

    fun startPermissionsService()

    fun scheduleSuppressedCampaignsUpdate(shouldClearBundleIds: Boolean, isLanraTix: Boolean)

    fun startInstallDetection(campaignId: String, packageName: String, appId: Int, store: Store, isLanraTixFlow: Boolean)

    fun startTrackingService()

    fun setTrackingEnabled(start: Boolean)
}
