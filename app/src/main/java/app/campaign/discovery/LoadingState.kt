/*
 * Names which load, if any, the discovery screen is running.
 */
package app.campaign.discovery

enum class LoadingState {
    LOADING_CAMPAIGNS,
    REFRESHING_CAMPAIGNS,
    LOADING_CLAIM_PENDING_BONUS,
    NO_LOADING,
}
