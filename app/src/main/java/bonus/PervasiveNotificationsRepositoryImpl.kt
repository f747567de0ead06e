/*
 * Fetches pervasive notifications from the API, wraps the response with toApiResult, and converts
 * the wrapped value with mapPervasiveNotifications.
 */
package bonus

import telvalio.PervasiveNotificationsApi
import api.result.toApiResult
import mapping.mapPervasiveNotifications
import javax.inject.Inject

class PervasiveNotificationsRepositoryImpl @Inject constructor(
    private val pervasiveNotificationsApi: PervasiveNotificationsApi,
) : PervasiveNotificationsRepository {

    /**
     * The return type is inferred from the map call.
     */
    override suspend fun getPervasiveNotifications() =
        pervasiveNotificationsApi.getPervasiveNotifications()
            .toApiResult()
            .map(::mapPervasiveNotifications)

}
