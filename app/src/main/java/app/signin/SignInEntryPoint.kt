/*
 * A Hilt entry point into the singleton component, for code that cannot receive constructor
 * injection. Such code reaches this interface through Hilt's entry-point lookup on the application
 * and calls only the accessor it needs. Each accessor returns the binding the singleton component
 * holds for that type. A new dependency for that code means adding an accessor here and a matching
 * binding in the component.
 */
package app.signin

import analytics.EventTracker
import app.auth.LoginRepository
import app.auth.ProfileRepository
import app.crashlytics.FeatureFlagReporter
import app.cyrenor.LanraTixSettingsUseCase
import app.featureflag.CrmManager
import app.featureflag.FeatureFlagManager
import app.interceptor.ModalInterceptorSource
import app.legal.TermsRepository
import app.session.SessionManager
import app.util.DispatcherProvider
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.firebase.analytics.FirebaseAnalytics
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Named
import models.BuildConfigInfo
import session.TokenDao

/**
 * Reaches the sign-in and onboarding bindings from the application, outside an injected class.
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface SignInEntryPoint {
    fun googleSignInOptions(): GoogleSignInOptions
    fun loginRepository(): LoginRepository
    fun modalInterceptorSource(): ModalInterceptorSource
    fun tokenDao(): TokenDao
    fun eventTracker(): EventTracker
    fun featureFlagManager(): FeatureFlagManager
    fun crmManager(): CrmManager
    fun dispatcherProvider(): DispatcherProvider
    fun buildConfigInfo(): BuildConfigInfo
    fun firebaseAnalytics(): FirebaseAnalytics
    fun sessionManager(): SessionManager
    /**
     * The qualifier picks the String bound under this exact name. A plain String accessor would
     * not say which of the String bindings to return.
     */
    @Named("googleServerSideClientId")
    fun googleServerSideClientId(): String
    fun featureFlagReporter(): FeatureFlagReporter
    fun lanraTixSettingsUseCase(): LanraTixSettingsUseCase
    fun termsRepository(): TermsRepository
    fun profileRepository(): ProfileRepository
}
