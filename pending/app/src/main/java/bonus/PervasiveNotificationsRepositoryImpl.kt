package bonus

import telvalio.PervasiveNotificationsApi
import mapping.mapPervasiveNotifications
import result.toApiResult

class PervasiveNotificationsRepositoryImpl(
    private val pervasiveNotificationsApi: PervasiveNotificationsApi,
) : PervasiveNotificationsRepository {

    /**
     * The raw response is turned into an API result first, and then its content is mapped to the
     * domain model.
     */
    override suspend fun getPervasiveNotifications() =
        pervasiveNotificationsApi.getPervasiveNotifications()
            .toApiResult()
            .map(::mapPervasiveNotifications)

}
