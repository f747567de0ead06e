/*
 * Pairs a tracked campaign with the CampaignStateTracker that decides its state changes.
 */
package app.campaign

import usage.CampaignStateTracker

class GameStateHolder(
	val game: TrackableCampaign,
	val stateChangeDecider: CampaignStateTracker
)
