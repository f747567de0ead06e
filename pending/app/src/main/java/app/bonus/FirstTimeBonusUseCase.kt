package app.bonus

import api.result.ApiResult
import bonus.UserBonusesRepository

class FirstTimeBonusUseCase(
    private val userBonusesRepository: UserBonusesRepository,
) {
    suspend fun fetchFirstTimeBonus(): BonusState {
        return when (val bonusResult = userBonusesRepository.getUserBonuses()) {
            is ApiResult.Success -> {
                val bonus = bonusResult.value
                val firstTimeUserBonus =
                    (bonus.entries + bonus.extras).find { it.key == "first-time-user" }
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
