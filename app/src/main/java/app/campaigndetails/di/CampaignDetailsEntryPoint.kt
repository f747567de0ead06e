/*
 * Each method returns the singleton component's binding for its type. Code outside injection
 * reaches them through Hilt's EntryPoints with an application context. Dagger rejects the build if
 * any of these types has no binding.
 */
package app.campaigndetails.di

import app.campaigns.filter.AppInstallManager
import app.featureflag.CrmManager
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import stardust.StardustRepository
import store.StoreLauncher

/** What the campaign-details view model needs beyond the campaigns graph, for code outside Hilt's injection (tests). */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface CampaignDetailsEntryPoint {
    fun stardustRepository(): StardustRepository
    fun crmManager(): CrmManager
    fun storeLauncher(): StoreLauncher
    fun appInstallManager(): AppInstallManager
}
