package campaign

import androidx.lifecycle.LifecycleService

/** Base of the services that follow one campaign's install. */
abstract class CampaignService : LifecycleService()
