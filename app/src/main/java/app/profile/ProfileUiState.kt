/*
 * Immutable state whose defaults describe an empty start: no profile, no earnings, no referral
 * link, both flags off.
 */
package app.profile

import app.earning.Profile
import app.earning.UserEarning
import app.mvi.UiState

internal data class ProfileUiState(
    val profile: Profile? = null,
    val userEarnings: List<UserEarning> = emptyList(),
    val showEarningsSeeAll: Boolean = false,
    val referralLink: String? = null,
    val isReferralLinkVisible: Boolean = false,
) : UiState
