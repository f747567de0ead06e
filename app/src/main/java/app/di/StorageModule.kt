/*
 * Wires session storage and network error handling. A single SharedPreferences instance serves
 * both the token store and the session manager. The modal repository combines the profile DAO, the
 * session manager and the dispatchers. The network layer receives that repository wrapped in the
 * global error-handling interceptor. A second module binds the same repository as
 * ModalInterceptorSource.
 */
package app.di

import android.content.Context
import android.content.SharedPreferences
import app.database.ProfileDao
import app.interceptor.GlobalErrorHandlingInterceptor
import app.interceptor.InterceptorModalRepository
import app.interceptor.ModalInterceptorSource
import app.launch.IntentManager
import app.realtime.NetworkDependencies
import app.session.SessionManager
import app.storage.EncryptedPrefsProvider
import app.util.DispatcherProvider
import com.clevertap.android.sdk.CleverTapAPI
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Named
import javax.inject.Singleton
import session.SessionStorage
import session.TokenDao

/**
 * The app's stored session (encrypted preferences), the session manager, the CleverTap id and the
 * global error handling the network layer takes.
 */
@Module
@InstallIn(SingletonComponent::class)
object StorageModule {
    /**
     * Singleton, so TokenDao and SessionManager read and write the same preferences object.
     */
    @Provides
    @Singleton
    fun provideSharedPreferences(@ApplicationContext context: Context): SharedPreferences =
        EncryptedPrefsProvider().getPreferences(context)

    @Provides
    @Singleton
    fun provideTokenDao(prefs: SharedPreferences): TokenDao = SessionStorage(prefs)

    @Provides
    @Singleton
    fun provideSessionManager(
        @ApplicationContext context: Context,
        intentManager: IntentManager,
        dispatcherProvider: DispatcherProvider,
        prefs: SharedPreferences,
    ): SessionManager = SessionManager(context, intentManager, dispatcherProvider, prefs)

    /**
     * Unscoped, so the id is read again on each injection. A missing default CleverTap instance or
     * a null result yields an empty string.
     */
    @Provides
    @Named("clevertapId")
    fun provideClevertapId(@ApplicationContext context: Context): String =
        CleverTapAPI.getDefaultInstance(context)?.C().orEmpty()

    @Provides
    @Singleton
    fun provideInterceptorModalRepository(
        interceptorModalDao: ProfileDao,
        userSession: SessionManager,
        dispatchers: DispatcherProvider,
    ): InterceptorModalRepository = InterceptorModalRepository(interceptorModalDao, userSession, dispatchers)

    @Provides
    fun provideNetworkDependencies(repository: InterceptorModalRepository): NetworkDependencies =
        GlobalErrorHandlingInterceptor(repository)
}

@Module
@InstallIn(SingletonComponent::class)
abstract class ModalInterceptorModule {
    @Binds
    abstract fun bindModalInterceptorSource(repository: InterceptorModalRepository): ModalInterceptorSource
}
