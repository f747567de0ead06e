package app.auth

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import api.service.ApiServices
import app.api2.AccountApi
import app.network.interceptors.AccessTokenInterceptor
import app.realtime.NetworkModule
import app.session.SessionManager
import app.util.DefaultStorage
import app.launch.AndroidAppLauncher
import okhttp3.OkHttpClient
import session.SessionStorage
import session.TokenDao

/** The account side of the app wired by hand against the stand-in server (base URL from StandInServerRule). */
class AuthTestGraph {
    val context: Context = ApplicationProvider.getApplicationContext()
    val prefs = context.getSharedPreferences("auth-test", Context.MODE_PRIVATE)
    val tokenDao: TokenDao = SessionStorage(prefs)
    val dispatchers = DefaultStorage()
    val session = SessionManager(context, AndroidAppLauncher(context), dispatchers, prefs)
    private val module = NetworkModule()
    private val client = OkHttpClient.Builder().addInterceptor(AccessTokenInterceptor(tokenDao)).build()
    private val retrofit = module.provideRetrofit(client, module.provideMoshi(), context)
    val accountApi: AccountApi = ApiServices.createAccountService(retrofit)
}

/** AuthRepository over the graph; its DAOs are not touched by the calls under test. */
internal fun AuthTestGraph.authRepository() = AuthRepository(
    accountApi, tokenDao, session,
    object : app.database.SuspendStepRunner() {
        override suspend fun prepare() = Unit
        override val flow = kotlinx.coroutines.flow.emptyFlow<app.earnings.entity.AccountEntity?>()
        override suspend fun emit(value: app.earnings.entity.AccountEntity) = Unit
    },
    object : app.database.RejectedRedemptionClearer {
        override suspend fun clearAll() = Unit
    },
    dispatchers,
)
