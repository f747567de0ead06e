/*
 * Hilt bindings for the app-wide component: three repository interfaces map to their
 * implementations, and Google sign-in options are built from the web client id resource.
 */
package app.auth

import android.content.Context
import app.legal.TermsRepository
import app.legal.TermsRepositoryImpl
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.seldara.cosmicrewards.R
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Named

/** Binds the account, profile and terms repositories to their implementations. */
@Module
@InstallIn(SingletonComponent::class)
internal abstract class AuthModule {
    @Binds
    abstract fun bindLoginRepository(impl: AuthRepository): LoginRepository

    @Binds
    abstract fun bindProfileRepository(impl: ProfileRepositoryImpl): ProfileRepository

    @Binds
    abstract fun bindTermsRepository(impl: TermsRepositoryImpl): TermsRepository

    companion object {
        /** The web client id Google issues the server auth code for. */
        @Provides
        @Named("googleServerSideClientId")
        fun provideGoogleServerSideClientId(@ApplicationContext context: Context): String =
            context.getString(R.string.default_web_client_id)

        /**
         * On top of DEFAULT_SIGN_IN, asks Google for a server auth code issued to that client id
         * and for the user's email.
         */
        @Provides
        fun provideGoogleSignInOptions(
            @Named("googleServerSideClientId") serverClientId: String,
        ): GoogleSignInOptions =
            GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestServerAuthCode(serverClientId)
                .requestEmail()
                .build()
    }
}
