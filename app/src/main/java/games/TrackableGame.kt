package games

import app.campaign.TrackableCampaign

/** The game a tracker follows: the trackable campaign record. */
typealias TrackableGame = TrackableCampaign
