package api.service

import telvalio.TelvaLio
import telvalio.PervasiveNotificationsApi
import retrofit2.Retrofit

/**
 * Класс, отвечающий за создание конкретных API-сервисов.
 */
abstract class ApiServices {

    /**
     * Фабрика для создания экземпляров сервисов на основе Retrofit.
     */
    companion object ServiceFactory {
        // Создаёт реализацию PervasiveNotificationsApi.
        fun createAuthService(retrofit: Retrofit): PervasiveNotificationsApi {
            // Retrofit builds a proxy from this interface's annotations, bound to the base URL and
            // converters of the given instance.
            return retrofit.create(PervasiveNotificationsApi::class.java)
        }

        // Создаёт реализацию TelvaLio.
        fun createProfileService(retrofit: Retrofit): TelvaLio {
            return retrofit.create(TelvaLio::class.java)
        }
    }
}
