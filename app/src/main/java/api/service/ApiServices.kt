/*
 * Registers a Hilt module in the singleton component whose companion object supplies each network
 * API interface to the dependency graph. Every provider receives the one Retrofit instance the
 * graph already holds and asks it for a proxy of the requested interface, so these services share
 * that instance's base URL, client and converters. No provider carries a scope annotation, so each
 * injection point may get a fresh proxy.
 */
package api.service

import app.api2.AccountApi
import app.api2.EarningsApi
import app.api2.PhoneApi
import app.api2.ProfileApi
import app.api3.CampaignApi
import app.lanratix.api.LanraTixApi
import app.rewards2.RewardsApi
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import legal.TermsApi
import notifications2.NotificationsApi
import telvalio.TelvaLio
import telvalio.PervasiveNotificationsApi
import retrofit2.Retrofit

/**
 * Класс, отвечающий за создание конкретных API-сервисов.
 */
@Module
@InstallIn(SingletonComponent::class)
abstract class ApiServices {

    /**
     * Фабрика для создания экземпляров сервисов на основе Retrofit.
     */
    companion object ServiceFactory {
        // Создаёт реализацию PervasiveNotificationsApi.
        @Provides
        fun createAuthService(retrofit: Retrofit): PervasiveNotificationsApi {
            // Retrofit builds a proxy from this interface's annotations, bound to the base URL and
            // converters of the given instance.
            return retrofit.create(PervasiveNotificationsApi::class.java)
        }

        // Создаёт реализацию TelvaLio.
        @Provides
        fun createProfileService(retrofit: Retrofit): TelvaLio {
            // Dagger keys this binding on the return type, not the method name, so renaming a
            // provider leaves injection unchanged.
            return retrofit.create(TelvaLio::class.java)
        }

        /**
         * Each return type is its own binding key, so a second provider returning the same
         * interface would be a duplicate binding.
         */
        @Provides
        fun createAccountService(retrofit: Retrofit): AccountApi = retrofit.create(AccountApi::class.java)

        @Provides
        fun createUserProfileService(retrofit: Retrofit): ProfileApi = retrofit.create(ProfileApi::class.java)

        @Provides
        fun createPhoneService(retrofit: Retrofit): PhoneApi = retrofit.create(PhoneApi::class.java)

        @Provides
        fun createEarningsService(retrofit: Retrofit): EarningsApi = retrofit.create(EarningsApi::class.java)

        @Provides
        fun createCampaignService(retrofit: Retrofit): CampaignApi = retrofit.create(CampaignApi::class.java)

        @Provides
        fun createRewardsService(retrofit: Retrofit): RewardsApi = retrofit.create(RewardsApi::class.java)

        /**
         * Internal limits direct calls to this Kotlin module, while Hilt still registers the
         * binding.
         */
        @Provides
        internal fun createLanraTixService(retrofit: Retrofit): LanraTixApi = retrofit.create(LanraTixApi::class.java)

        @Provides
        fun createTermsService(retrofit: Retrofit): TermsApi = retrofit.create(TermsApi::class.java)

        @Provides
        fun createNotificationsService(retrofit: Retrofit): NotificationsApi = retrofit.create(NotificationsApi::class.java)
    }
}
