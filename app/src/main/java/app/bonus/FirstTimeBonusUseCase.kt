/*
 * Fetches the welcome bonus and maps it to a BonusState: a "first-time-user" bonus in the
 * available or in-progress list gives its text and stardust amount, while a missing bonus or an
 * API error gives NoBonusAvailable.
 */
package app.bonus

import api.result.ApiResult
import bonus.UserBonusesRepository
import javax.inject.Inject

class FirstTimeBonusUseCase @Inject constructor(
    private val userBonusesRepository: UserBonusesRepository,
) {
    suspend fun fetchFirstTimeBonus(): BonusState {
        return when (val bonusResult = userBonusesRepository.getWelcomeBonus()) {
            is ApiResult.Success -> {
                val bonus = bonusResult.value
                // Available comes first in the joined list, so find prefers a match there over one
                // in progress.
                val firstTimeUserBonus =
                    (bonus.available + bonus.inProgress).find { it.slug == "first-time-user" }
                if (firstTimeUserBonus != null) {
                    BonusState.UserBonus(
                        text = firstTimeUserBonus.text,
                        stardustAmount = firstTimeUserBonus.stardustAmount,
                    )
                } else {
                    BonusState.NoBonusAvailable
                }
            }

            is ApiResult.ApiError -> {
                BonusState.NoBonusAvailable
            }
        }
    }

    companion object
}
