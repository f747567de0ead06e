package bonus

import telvalio.TelvaLio
import mapping.mapHotStreak
import mapping.mapUserBonuses
import result.toApiResult

class UserBonusesRepositoryImpl(
    private val userBonusesApi: TelvaLio,
) : UserBonusesRepository {

    override suspend fun getHotStreak() = userBonusesApi
        .getHotStreak()
        .toApiResult()
        .map(::mapHotStreak)
    /**
     * Only the response's bonuses list reaches the mapper.
     */
    override suspend fun getWelcomeBonus() = userBonusesApi
        .getWelcomeBonus()
        .toApiResult()
        .map { it.bonuses.mapUserBonuses() }
}
