/*
 * Builds the NotificationsApi implementation from the Retrofit instance the caller supplies.
 */
package network.api

import notifications2.NotificationsApi
import retrofit2.Retrofit

abstract class ApiProvider {

    companion object {
        fun createApi(retrofit: Retrofit) : NotificationsApi =
            retrofit.create(NotificationsApi::class.java)
    }
}
