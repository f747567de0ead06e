package app.auth

import app.legal.TermsRepository
import app.legal.TermsRepositoryImpl
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/** Binds the account, profile and terms repositories to their implementations. */
@Module
@InstallIn(SingletonComponent::class)
internal abstract class AuthModule {
    @Binds
    abstract fun bindLoginRepository(impl: AuthRepository): LoginRepository

    @Binds
    abstract fun bindProfileRepository(impl: ProfileRepository2): ProfileRepository

    @Binds
    abstract fun bindTermsRepository(impl: TermsRepositoryImpl): TermsRepository
}
