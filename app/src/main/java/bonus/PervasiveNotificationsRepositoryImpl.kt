package bonus

import telvalio.PervasiveNotificationsApi
import api.result.toApiResult
import app.campaign.discovery.WelcomeBonusMode
import app.theme.ButtonStyle
import javax.inject.Inject

class PervasiveNotificationsRepositoryImpl @Inject constructor(
    private val pervasiveNotificationsApi: PervasiveNotificationsApi,
) : PervasiveNotificationsRepository {

    /**
     * The raw response is turned into an API result first, and then its content is mapped to the
     * domain model.
     */
    override suspend fun getPervasiveNotifications() =
        pervasiveNotificationsApi.getPervasiveNotifications()
            .toApiResult()
            .map { response ->
                response.pervasiveNotifications.map {
                    WelcomeBonusMode.PervasiveNotificationMode(
                        iconMainText = it.iconMainText,
                        iconSubText = it.iconSubText,
                        description = it.description,
                        background = ButtonStyle.entries.firstOrNull { style -> style.name.equals(it.background, ignoreCase = true) } ?: ButtonStyle.PRIMARY,
                        title = it.title,
                    )
                }
            }

}
