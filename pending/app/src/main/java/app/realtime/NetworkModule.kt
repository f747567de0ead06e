package app.realtime

import app.calladapter.CallAdapterFactory
import app.json.JsonAdapterFactory
import app.sampling.SamplingEventListener
import app.sampling.SamplingInterceptor
import app.tracing.TracingInterceptor
import converter.MoshiConverterFactory
import logging.HttpLoggingInterceptor
import models.BuildConfigInfo
import moshi.Moshi
import okhttp.OkHttpClient
import retrofit.Retrofit
import sampler.RateSampler

/**
 * Application interceptors run in the order they were added, so the token, device ID and header
 * interceptors change the request before logging and error handling see it. Tracing is a network
 * interceptor: it runs after all of them and sees each network attempt, including redirects.
 */
class NetworkModule {
    /**
     * Provides the OkHttpClient with the app's interceptors.
     *
     * @return a custom OkHttpClient.
     */
    fun provideOkHttpClient(
        tokenInterceptor: SocketDependencies,
        deviceIdInterceptor: StorageDependencies,
        globalErrorHandlingInterceptor: NetworkDependencies,
        globalCookieHeaderInterceptor: ConfigDependencies,
        globalRequestHeaderInterceptor: AnalyticsDependencies,
        httpLoggingInterceptor: HttpLoggingInterceptor,
        appStoresInterceptor: AppStoresInterceptor,
        buildConfigInfo: BuildConfigInfo,
    ): OkHttpClient =
        OkHttpClient.Builder()
            .addInterceptor(tokenInterceptor)
            .addInterceptor(deviceIdInterceptor)
            .addInterceptor(globalRequestHeaderInterceptor)
            .addInterceptor(globalCookieHeaderInterceptor)
            .addInterceptor(httpLoggingInterceptor)
            .addInterceptor(globalErrorHandlingInterceptor)
            .addInterceptor(appStoresInterceptor)
            .addInterceptor(
                SamplingInterceptor(
                    hosts = listOf(buildConfigInfo.host),
                    sampler = RateSampler(20.0f),
                ),
            )
            .addNetworkInterceptor(
                TracingInterceptor(
                    hosts = listOf(buildConfigInfo.host),
                    sampler = RateSampler(20.0f),
                ),
            )
            .eventListenerFactory(SamplingEventListener.Factory())
            .build()

    /**
     * Builds the Moshi instance with the app's adapter factory.
     */
    fun provideMoshi(): Moshi =
        Moshi.Builder()
            .add(JsonAdapterFactory())
            .build()

    /**
     * Relative paths in API interfaces resolve against this base URL, and bodies are converted
     * with the given Moshi.
     */
    fun provideRetrofit(
        okHttpClient: OkHttpClient,
        moshi: Moshi,
    ): Retrofit = Retrofit.Builder()
        .baseUrl("https://api.service.example")
        .addConverterFactory(MoshiConverterFactory.create(moshi))
        .addCallAdapterFactory(CallAdapterFactory())
        .client(okHttpClient)
        .build()

    fun provideHttpLoggingInterceptor(): HttpLoggingInterceptor =
        HttpLoggingInterceptor().apply {
            // BODY logs the full headers and bodies of every request and response.
            level = HttpLoggingInterceptor.Level.BODY
        }
}
