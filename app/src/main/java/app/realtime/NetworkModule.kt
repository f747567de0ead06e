/*
 * Hilt module in the singleton component that builds the app's HTTP stack once. It provides an
 * OkHttpClient with the injected interceptors plus sampling and tracing, a Moshi instance, and a
 * Retrofit built from both. Because Retrofit takes the client and Moshi as parameters, Hilt
 * creates those first and shares the same instances with every other consumer.
 */
package app.realtime

import android.content.Context
import app.calladapter.CallAdapterFactory
import app.sampling.SamplingEventListener
import app.sampling.SamplingInterceptor
import app.tracing.TracingInterceptor
import com.seldara.cosmicrewards.R
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import retrofit2.converter.moshi.MoshiConverterFactory
import okhttp3.logging.HttpLoggingInterceptor
import models.BuildConfigInfo
import com.squareup.moshi.Moshi
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import sampler.RateSampler

/**
 * In provideOkHttpClient, application interceptors see the request in the order added and the
 * response in reverse order. The logging interceptor therefore sees requests after the token,
 * device id and header interceptors. globalErrorHandlingInterceptor sees responses before logging
 * does. TracingInterceptor is a network interceptor, so it runs only for calls that reach the
 * network, once per attempt such as a redirect. Sampling and tracing get the same single-host
 * list.
 */
@Module
@InstallIn(SingletonComponent::class)
class NetworkModule {
    /**
     * Provides the OkHttpClient with the app's interceptors.
     *
     * @return a custom OkHttpClient.
     */
    @Provides
    @Singleton
    fun provideOkHttpClient(
        tokenInterceptor: SocketDependencies,
        deviceIdInterceptor: StorageDependencies,
        globalErrorHandlingInterceptor: NetworkDependencies,
        globalCookieHeaderInterceptor: ConfigDependencies,
        globalRequestHeaderInterceptor: AnalyticsDependencies,
        httpLoggingInterceptor: HttpLoggingInterceptor,
        appStoresInterceptor: ApiDependencies,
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
                    hosts = listOf(buildConfigInfo.apiHostName),
                    sampler = RateSampler(20.0f),
                ),
            )
            .addNetworkInterceptor(
                TracingInterceptor(
                    hosts = listOf(buildConfigInfo.apiHostName),
                    sampler = RateSampler(20.0f),
                ),
            )
            .eventListenerFactory(SamplingEventListener.Factory())
            .build()

    /**
     * Builds the Moshi instance with the app's adapter factory.
     */
    @Provides
    @Singleton
    fun provideMoshi(): Moshi =
        Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()

    /**
     * The base URL comes from the cosmic.baseUrl system property when it is set, otherwise from
     * the base_url string resource. Retrofit rejects a base URL whose path does not end in a
     * slash.
     */
    @Provides
    @Singleton
    fun provideRetrofit(
        okHttpClient: OkHttpClient,
        moshi: Moshi,
        @ApplicationContext context: Context,
    ): Retrofit = Retrofit.Builder()
        .baseUrl(System.getProperty("cosmic.baseUrl") ?: context.getString(R.string.base_url))
        .addConverterFactory(MoshiConverterFactory.create(moshi))
        .addCallAdapterFactory(CallAdapterFactory())
        .client(okHttpClient)
        .build()

    /**
     * A single logger instance is injected into the client, so changing the level here changes
     * logging for every request.
     */
    @Provides
    @Singleton
    fun provideHttpLoggingInterceptor(): HttpLoggingInterceptor =
        HttpLoggingInterceptor().apply {
            // BASIC logs only the request and response lines, without headers or bodies.
            level = HttpLoggingInterceptor.Level.BASIC
        }
}
