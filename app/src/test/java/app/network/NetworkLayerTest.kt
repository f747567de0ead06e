/*
 * Builds the HTTP client from NetworkModule's providers, with the real interceptors backed by
 * in-memory session, token and DAO objects. It points Retrofit at a MockWebServer and checks both
 * the headers a request carries and how a dropped connection is reported. campaignApi must run
 * before any call, because it sets the base-URL property and then builds the service; tearDown
 * clears that property and stops the server. The second test covers the UI-facing ApiResult: which
 * HTTP codes count as retryable, how a network error converts, what map does, and when doOnError
 * fires.
 */
package app.network

import android.content.Context
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import app.api3.CampaignApi
import app.database.StardustHeaderDao
import app.earnings.entity.StardustHeaderValueEntity
import app.headers.AppVersionHeaderInterceptor
import app.launch.IntentManager
import app.network.headers.AppHeadersInterceptor
import app.network.interceptors.AccessTokenInterceptor
import app.network.interceptors.AppStoreInterceptor
import app.network.interceptors.DeviceIdInterceptor
import app.realtime.NetworkDependencies
import app.realtime.NetworkModule
import app.session.SessionManager
import app.util.DefaultStorage
import api.result.ApiResult.Companion.isRetryable
import api.result.toApiResult
import api.service.ApiServices
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.runBlocking
import models.BuildConfigInfo
import models.BuildType
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.SocketPolicy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import session.SessionStorage
import java.util.concurrent.LinkedBlockingQueue
import api.result.ApiResult as UiApiResult

@RunWith(RobolectricTestRunner::class)
class NetworkLayerTest {
    /**
     * The server starts as the instance is constructed, so each test method gets its own server
     * and port; tearDown shuts it down.
     */
    private val server = MockWebServer().apply { start() }
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * A queue backs the DAO below. getHeader peeks at its oldest entry without removing it, insert
     * appends, and clearAll empties it.
     */
    private val stored = LinkedBlockingQueue<StardustHeaderValueEntity>()

    private val stardustDao = object : StardustHeaderDao {
        // observeHeader never emits, so only getHeader can supply a stored value to
        // StardustHeader.
        override fun observeHeader(): Flow<StardustHeaderValueEntity?> = emptyFlow()
        override fun getHeader(): StardustHeaderValueEntity? = stored.peek()
        override suspend fun insert(header: StardustHeaderValueEntity) { stored.add(header) }
        override suspend fun clearAll() { stored.clear() }
    }

    /**
     * Only the Play Store reports as enabled, which is why the app-stores header is expected to
     * read google. findResolveInfo throws, so any interceptor path that calls it would fail the
     * test.
     */
    private val stores = object : IntentManager {
        override fun isSamsungAppsEnabled() = false
        override fun isPlayStoreEnabled() = true
        override suspend fun launchPackageSuspend(packageName: String) = Result.success(Unit)
        override fun findResolveInfo(intent: Intent, packageName: String) = throw UnsupportedOperationException()
        override fun createViewIntent(url: String) = Intent()
        override fun isPackageEnabled(packageName: String) = false
        override fun launchPackageOrReport(packageName: String, onError: (Throwable) -> Unit) = Unit
        override fun createEmailIntent(email: String) = Intent()
    }

    private fun campaignApi(): CampaignApi {
        val prefs = context.getSharedPreferences("test", Context.MODE_PRIVATE)
        // The token and device id written here are what the access-token and device-id
        // interceptors read; the header check later expects dev-1.
        val tokens = SessionStorage(prefs).apply { setAccessToken("tok-1"); setDeviceId("dev-1") }
        val session = SessionManager(context, stores, DefaultStorage(), prefs)
        val module = NetworkModule()
        val client = module.provideOkHttpClient(
            AccessTokenInterceptor(tokens),
            DeviceIdInterceptor(tokens, "ct-1"),
            NetworkDependencies { it.proceed(it.request()) },
            AppHeadersInterceptor(
                rewards.headers.AppVersionHeader(),
                rewards.headers.StardustHeader(stardustDao),
                rewards.headers.PlayerDiscoveryHeader(session),
            ),
            AppVersionHeaderInterceptor(BuildConfigInfo("app", "1.2.3", 1, BuildType.Debug, "127.0.0.1", true)),
            module.provideHttpLoggingInterceptor(),
            AppStoreInterceptor(session),
            BuildConfigInfo("app", "1.2.3", 1, BuildType.Debug, "127.0.0.1", true),
        )
        // The property is set before provideRetrofit is called, so the service is built against
        // the mock server's root URL, which ends in a slash as Retrofit requires of a base URL.
        System.setProperty("cosmic.baseUrl", server.url("/").toString())
        return ApiServices.createCampaignService(module.provideRetrofit(client, module.provideMoshi(), context))
    }

    @After fun tearDown() {
        System.clearProperty("cosmic.baseUrl")
        server.shutdown()
    }

    /** The headers the stand-in server does not read (the token and the player headers: the journeys); a dropped connection. */
    @Test fun clientSendsTheDeviceHeadersAndMapsADroppedConnection() = runBlocking {
        val api = campaignApi()
        // Each enqueued response answers exactly one request. takeRequest then returns the request
        // that received it, so the request's headers can be checked.
        server.enqueue(MockResponse().setBody("""{"success":true,"home":{"groups":[]}}"""))
        assertTrue(api.getHomeCampaigns() is ApiResult.Success)
        val sent = server.takeRequest()
        assertEquals("dev-1", sent.getHeader("X-CosmicRewards-DeviceID"))
        assertEquals("ct-1", sent.getHeader("X-CosmicRewards-ClevertapId"))
        assertEquals("google", sent.getHeader("X-CosmicRewards-AppStores"))
        assertEquals("1.2.3", sent.getHeader("X-CosmicRewards-AppVersion"))

        // DISCONNECT_AT_START closes the socket before any response is sent, so the call surfaces
        // as NetworkError rather than as an ApiError with a code.
        server.enqueue(MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START))
        assertTrue(api.getGroup("1") is ApiResult.NetworkError)
    }

    @Test fun uiResultKeepsErrorsAndRetryableCodes() {
        // Of these eight codes, only 401, 403, 409 and 503 are retryable; 400, 404, 422 and 500
        // are not.
        val retryable = listOf(400, 401, 403, 404, 409, 422, 500, 503)
            .filter { UiApiResult.ApiError(null, null, it).isRetryable }
        assertEquals(listOf(401, 403, 409, 503), retryable)

        // A NetworkError converts to an ApiError that is flagged isNetworkError and is not
        // retryable.
        val network = ApiResult.NetworkError(java.io.IOException("down")).toApiResult() as UiApiResult.ApiError
        assertTrue(network.isNetworkError && !network.isRetryable)
        // map changes only the success value: 2 becomes 3.
        assertEquals(UiApiResult.Success(3), ApiResult.Success(2).toApiResult().map { it + 1 })

        var seen = 0
        // By default doOnError skips retryable errors, so this 503 adds nothing. The next 503
        // counts because includeRetryable is set, and the non-retryable 400 counts, which gives 2.
        UiApiResult.ApiError(null, null, 503).doOnError { seen++ }
        UiApiResult.ApiError(null, null, 503).doOnError(includeRetryable = true) { seen++ }
        UiApiResult.ApiError(null, null, 400).doOnError { seen++ }
        assertEquals(2, seen)
    }
}
