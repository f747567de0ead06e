/*
 * Base for services that load one campaign per start command. A coroutine on lifecycleScope reads
 * the GAME_ID extra and fetches campaign details for it, as a string, through the injected
 * GamesRepository. Only a successful result is passed to onCampaignLoaded; failures are dropped.
 */
package com.seldara.cosmicrewards.services

import android.content.Intent
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.lifecycleScope
import app.api3.GamesRepository
import com.seldara.cosmicrewards.core.models.campaign.Campaign
import javax.inject.Inject
import kotlinx.coroutines.launch

abstract class BaseCampaignService : LifecycleService() {
    @Inject
    lateinit var gamesRepository: GamesRepository

    /**
     * A callback for when the campaign data has been successfully loaded.
     * @param campaignData The data of the campaign that was loaded.
     */
    abstract fun onCampaignLoaded(campaignData: Campaign)

    override fun onStartCommand(
        intent: Intent?,
        flags: Int,
        startId: Int,
    ): Int {
        lifecycleScope.launch {
            // The early return fires only when the intent or its extras are null; Bundle.getInt
            // gives 0 when the key is absent, so id "0" is fetched in that case.
            val gameIdExtra =
                intent?.extras?.getInt("GAME_ID") ?: return@launch

            gamesRepository
                .fetchCampaignDetails(gameIdExtra.toString())
                .getOrNull()
                ?.let { campaign ->
                    onCampaignLoaded(campaign)
                }
        }

        return super.onStartCommand(intent, flags, startId)
    }
}
