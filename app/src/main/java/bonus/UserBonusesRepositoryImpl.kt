/*
 * Fetches the hot streak and welcome bonus from the injected API, turns each raw response into an
 * API result, then maps its content to domain models.
 */
package bonus

import telvalio.TelvaLio
import api.result.toApiResult
import app.mapping.toDomain
import javax.inject.Inject

class UserBonusesRepositoryImpl @Inject constructor(
    private val userBonusesApi: TelvaLio,
) : UserBonusesRepository {

    /**
     * The whole response is mapped here, not one field of it.
     */
    override suspend fun getHotStreak() = userBonusesApi
        .getHotStreak()
        .toApiResult()
        .map { it.toDomain() }
    /**
     * Only the response's bonuses list reaches the mapper.
     */
    override suspend fun getWelcomeBonus() = userBonusesApi
        .getWelcomeBonus()
        .toApiResult()
        .map { it.bonuses.toDomain() }
}
