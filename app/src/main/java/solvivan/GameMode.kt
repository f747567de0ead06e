package solvivan

import com.seldara.cosmicrewards.core.models.campaign.Campaign

/**
 * A Game's route is its campaign id, so two Games for one campaign share a route.
 */
sealed class GameMode(
  val route: String,
) {
  /**
   * A game mode backed by a campaign.
   * @property campaign Campaign model object.
   */
  data class Game(
    val campaign: Campaign,
  ) : GameMode(route = campaign.id)

  data object PickAGame : GameMode("pick_game")
}
