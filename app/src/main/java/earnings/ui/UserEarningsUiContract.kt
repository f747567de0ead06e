/*
 * Events the user earnings UI sends: a refresh for one campaign id, a retry and a campaign click.
 */
package earnings.ui

object UserEarningsUiContract {
    sealed interface UiEvent {
        data class Refresh(val campaignId: Int) : UiEvent
        data object Retry : UiEvent
        data object CampaignClicked : UiEvent
    }
}
