package campaign

import androidx.lifecycle.LifecycleService

/** Base of the services that watch for a campaign's install to begin. */
abstract class CampaignInstallService : LifecycleService()
