/*
 * Builds the request header helpers and interceptors from session, token, stardust and
 * build-config sources, handing them out under the realtime dependency interfaces.
 */
package app.bridge

import app.database.StardustHeaderDao
import app.headers.AppVersionHeaderInterceptor
import app.network.headers.AppHeadersInterceptor
import app.network.interceptors.AccessTokenInterceptor
import app.network.interceptors.AppStoreInterceptor
import app.network.interceptors.DeviceIdInterceptor
import app.realtime.AnalyticsDependencies
import app.realtime.ApiDependencies
import app.realtime.ConfigDependencies
import app.realtime.SocketDependencies
import app.realtime.StorageDependencies
import app.session.SessionManager
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Named
import models.BuildConfigInfo
import rewards.headers.AppVersionHeader
import rewards.headers.PlayerDiscoveryHeader
import rewards.headers.StardustHeader
import session.TokenDao

/**
 * The interceptors and header filters NetworkModule's OkHttpClient takes, under the names the
 * providers in this package (ClientProvider, ConfigProvider, ItemProvider, ...) call.
 */
@Module
@InstallIn(SingletonComponent::class)
object BridgeBindings {
    /**
     * None of these providers is scoped, so each injection site gets a fresh instance.
     */
    @Provides
    fun provideStardustHeader(requester: StardustHeaderDao): StardustHeader = StardustHeader(requester)

    @Provides
    fun providePlayerDiscoveryHeader(session: SessionManager): PlayerDiscoveryHeader = PlayerDiscoveryHeader(session)

    @Provides
    fun provideAppVersionHeader(): AppVersionHeader = AppVersionHeader()

    @Provides
    fun provideStorageDependencies(tokenDao: TokenDao, @Named("clevertapId") appName: String): StorageDependencies =
        DeviceIdInterceptor(tokenDao, appName)

    @Provides
    fun provideSocketDependencies(tokenDao: TokenDao): SocketDependencies = AccessTokenInterceptor(tokenDao)

    /**
     * ApiDependencies is served by AppStoreInterceptor, built on the session.
     */
    @Provides
    fun provideApiDependencies(session: SessionManager): ApiDependencies = AppStoreInterceptor(session)

    /**
     * Parameter names are crossed: provider holds the AppVersionHeader and appVersion the
     * PlayerDiscoveryHeader. AppHeadersInterceptor gets them in the order written, version header
     * first and discovery header last.
     */
    @Provides
    fun provideConfigDependencies(
        provider: AppVersionHeader,
        stardustHeader: StardustHeader,
        appVersion: PlayerDiscoveryHeader,
    ): ConfigDependencies = AppHeadersInterceptor(provider, stardustHeader, appVersion)

    /**
     * AnalyticsDependencies is an AppVersionHeaderInterceptor reading BuildConfigInfo.
     */
    @Provides
    fun provideAnalyticsDependencies(buildConfigInfo: BuildConfigInfo): AnalyticsDependencies =
        AppVersionHeaderInterceptor(buildConfigInfo)
}
