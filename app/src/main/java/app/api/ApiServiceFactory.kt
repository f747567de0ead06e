/*
 * Builds the TermsApi client by having the given Retrofit instance generate its implementation.
 */
package app.api

import legal.TermsApi
import retrofit2.Retrofit

abstract class ApiServiceFactory {
    companion object Factory {
        fun createService(retrofit: Retrofit): TermsApi {
            return retrofit.create(TermsApi::class.java)
        }
    }
}
